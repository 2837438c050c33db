/*
 * Tests NotesFragment, hosted in a bare AppCompatActivity, together with NotesActivity. Notes are
 * added and edited through the screen the fragment starts, the rows must show text and date, and
 * the database is checked after each step. The host controller is kept so pause and resume can
 * make the fragment reload. The second test opens NotesActivity directly with a note_id. It checks
 * that unsaved text survives the lifecycle and that saving keeps the stored date.
 */
package com.bralanor.billingapp.notes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.NotesActivity;
import com.bralanor.billingapp.fragments.NotesFragment;
import com.bralanor.billingapp.models.Notes;
import com.bralanor.billingapp.models.NotesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** NotesFragment in an activity, and NotesActivity (new, edit by note_id, date, delete). */
@RunWith(RobolectricTestRunner.class)
public class NotesListTest {

    private ActivityController<AppCompatActivity> host;
    private NotesFragment list;

    /**
     * The fragment starts NotesActivity from its host, so the intent is read from the host's
     * record and then used to build the screen.
     */
    private NotesActivity open(View clicked) {
        clicked.performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NotesActivity.class, started).setup().get();
    }

    private static void save(NotesActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.fetNotes)).setText(text);
        // Done in the options menu saves the note; with blank text it sets an error and the screen
        // stays.
        shadowOf(screen).clickMenuItem(R.id.action_done);
    }

    private View row(int i) {
        // Idling lets the list lay out so the holder for i exists.
        ShadowLooper.idleMainLooper();
        return list.notesList.findViewHolderForAdapterPosition(i).itemView;
    }

    private String rowText(int i) {
        return ((TextView) row(i).findViewById(R.id.tvNote)).getText() + " "
                + ((TextView) row(i).findViewById(R.id.tvDate)).getText();
    }

    @Test
    public void notesListAndNoteScreen() {
        NotesDao dao = AppController.getInstance().getDaoSession().getNotesDao();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        list = new NotesFragment();
        // commitNow attaches the fragment at once, so its view and fields are ready for the
        // assertions below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        View fab = list.getView().findViewById(R.id.fab);

        // Blank text is refused and the screen stays; real text is saved.
        NotesActivity screen = open(fab);
        // Whitespace only counts as blank: an error is shown, the screen is kept and nothing is
        // stored.
        save(screen, "   ");
        assertNotNull(((EditText) screen.findViewById(R.id.fetNotes)).getError());
        assertFalse(screen.isFinishing());
        assertEquals(0, dao.count());
        save(screen, "Buy milk");
        assertTrue(screen.isFinishing());
        save(open(fab), "Call Bob");

        // The new notes appear only after this pause and resume reloads the list.
        host.pause().resume();
        // Rows show dates in "MMM dd, yyyy" form, and the older note is listed first.
        String today = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new java.util.Date());
        assertEquals("Buy milk " + today, rowText(0));
        assertEquals("Call Bob " + today, rowText(1));
        // "bob" finds "Call Bob", so the search ignores case.
        list.searchView.setQuery("bob", false);
        assertEquals(1, list.notesList.getAdapter().getItemCount());
        assertEquals("Call Bob " + today, rowText(0));

        // note_id: the stored text is shown; a picked date and new text are saved.
        screen = open(row(0));
        assertEquals("Call Bob", ((EditText) screen.findViewById(R.id.fetNotes)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.action_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based. The positive button fires the picker's date listener, and the
        // save then uses that date.
        picker.updateDate(2021, Calendar.MARCH, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        save(screen, "Call Bob at 5");
        dao.detachAll();
        // like with "Call%" matches text starting with Call. unique also shows that only one such
        // note exists.
        Notes bob = dao.queryBuilder().where(NotesDao.Properties.Note.like("Call%")).unique();
        assertEquals("Call Bob at 5", bob.getNote());
        assertEquals("Mar 15, 2021", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(bob.getDate()));
        // Still two notes, so the edit updated the row in place.
        assertEquals(2, dao.count());

        // Delete after the confirmation.
        list.searchView.setQuery("", false);
        // With the search cleared and the list reloaded, row 1 is the edited Call Bob note.
        host.pause().resume();
        screen = open(row(1));
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(1, dao.count());
        assertEquals("Buy milk", dao.loadAll().get(0).getNote());
    }

    @Test
    public void editKeepsDateAndUnsavedText() {
        NotesDao dao = AppController.getInstance().getDaoSession().getNotesDao();
        // Inserting fills in the note's id, which is read back below for the intent and the load.
        Notes note = new Notes(null, null, "Pay rent", new java.util.Date(1577880000000L), null, null, null);
        dao.insert(note);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class).putExtra("note_id", note.getNoteId());
        ActivityController<NotesActivity> screen = Robolectric.buildActivity(NotesActivity.class, intent).setup();

        // Unsaved text stays after leaving and returning, and after a rotation.
        ((EditText) screen.get().findViewById(R.id.fetNotes)).setText("Pay rent today");
        // A full leave and return on the same instance: paused, stopped, restarted and resumed.
        screen.pause().stop().restart().start().resume();
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does. The typed text must come through that state.
        screen.recreate();
        assertEquals("Pay rent today", ((EditText) screen.get().findViewById(R.id.fetNotes)).getText().toString());

        // Saved without a picked date, the note keeps its date.
        shadowOf(screen.get()).clickMenuItem(R.id.action_done);
        dao.detachAll();
        Notes saved = dao.load(note.getNoteId());
        assertEquals("Pay rent today", saved.getNote());
        // No date was picked, so the stored time must be exactly the value inserted.
        assertEquals(1577880000000L, saved.getDate().getTime());
    }
}
