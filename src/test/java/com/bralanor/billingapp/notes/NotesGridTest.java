/*
 * Exercises the notes tab of HomeActivity. Notes are created and edited in SimpleNoteCreation,
 * whose result is handed back to HomeActivity by hand. The grid, its search and its drag
 * reordering are then compared with what NotesDao stores. stored() lists notes by their Position
 * column, so every assertion on it checks both content and order. openNotesTab builds a new
 * HomeActivity each time and resets home and grid, so reopening shows what was persisted rather
 * than in-memory state.
 */
package com.bralanor.billingapp.notes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.SimpleNoteCreation;
import com.bralanor.billingapp.fragments.NotesFragmentNew;
import com.bralanor.billingapp.models.Notes;
import com.bralanor.billingapp.models.NotesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The notes tab of HomeActivity (NotesFragmentNew) with SimpleNoteCreation. */
@RunWith(RobolectricTestRunner.class)
public class NotesGridTest {

    /**
     * Set by openNotesTab, so the helpers always act on the latest HomeActivity and its notes
     * fragment.
     */
    private HomeActivity home;
    private NotesFragmentNew grid;

    private void openNotesTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_notes).performClick();
        ShadowLooper.idleMainLooper();
        // The notes tab is page 3 of the pager, and the same index in home.fragments.
        assertEquals(3, home.viewPager.getCurrentItem());
        grid = (NotesFragmentNew) home.fragments.get(3);
    }

    /** Opens the editor from a click on the grid, types the texts and presses Done. */
    private void edit(View clicked, String title, String content) {
        clicked.performClick();
        // The editor is started for a result. Robolectric does not deliver that result, so the
        // result intent is passed to home below with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SimpleNoteCreation.class.getName(), started.intent.getComponent().getClassName());
        SimpleNoteCreation editor = Robolectric.buildActivity(SimpleNoteCreation.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.etNoteTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.etNoteContent)).setText(content);
        shadowOf(editor).clickMenuItem(R.id.action_done);
        assertTrue(editor.isFinishing());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private View card(int i) {
        // Idling first lets pending adapter updates lay out the grid, so the holder for i exists.
        ShadowLooper.idleMainLooper();
        return grid.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int i) {
        return ((TextView) card(i).findViewById(R.id.note_title)).getText() + "/"
                + ((TextView) card(i).findViewById(R.id.note_content)).getText();
    }

    private static String stored() {
        NotesDao dao = AppController.getInstance().getDaoSession().getNotesDao();
        // detachAll makes the list come from the database, not from entities cached in the
        // session.
        dao.detachAll();
        List<String> out = new ArrayList<>();
        // In an ascending order SQLite puts a NULL Position first. That is why the note with no
        // position leads the list at the end of notesTab.
        for (Notes n : dao.queryBuilder().orderAsc(NotesDao.Properties.Position).list())
            out.add(n.getPosition() + ":" + n.getNote() + "/" + n.getContent());
        return out.toString();
    }

    @Test
    public void notesTab() {
        CheckListTest.firstRun();
        openNotesTab();
        assertEquals(View.VISIBLE, grid.noDataImage.getVisibility());

        View fab = grid.getView().findViewById(R.id.fab);
        edit(fab, "Shop", "milk and eggs");
        // An empty title is kept: the note is stored and shown as "/call the bank".
        edit(fab, "", "call the bank");
        edit(fab, "Trip", "book tickets");
        assertEquals(View.VISIBLE, grid.recyclerView.getVisibility());
        // Positions follow the order of creation, starting at 0.
        assertEquals("[0:Shop/milk and eggs, 1:/call the bank, 2:Trip/book tickets]", stored());
        assertEquals("/call the bank", text(1));

        // Tap edits the note in place.
        edit(card(0), "Shopping", "milk");
        assertEquals("Shopping/milk", text(0));
        assertEquals("[0:Shopping/milk, 1:/call the bank, 2:Trip/book tickets]", stored());

        // Search on title and on content; an empty query lists all.
        grid.searchView.setQuery("trip", false);
        assertEquals(1, grid.adapter.getItemCount());
        assertEquals("Trip/book tickets", text(0));
        grid.searchView.setQuery("bank", false);
        assertEquals("/call the bank", text(0));
        grid.searchView.setQuery("", false);
        assertEquals(3, grid.adapter.getItemCount());

        // Drag down then up: every position is renumbered, shown, and kept on a new start.
        RecyclerView rv = grid.recyclerView;
        // Calling card(2) idles and lays out the grid, so holders 0 and 2 exist for onMove.
        card(2);
        // Moving position 0 to 2 shifts the other two up, and all three stored positions are
        // rewritten as 0 to 2.
        grid.touchCallback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(2));
        assertEquals("[0:/call the bank, 1:Trip/book tickets, 2:Shopping/milk]", stored());
        assertEquals("Shopping/milk", text(2));
        grid.touchCallback.onMove(rv, rv.findViewHolderForAdapterPosition(2), rv.findViewHolderForAdapterPosition(1));
        assertEquals("[0:/call the bank, 1:Shopping/milk, 2:Trip/book tickets]", stored());
        // A fresh HomeActivity reads the order back from the database.
        openNotesTab();
        assertEquals("/call the bank", text(0));
        assertEquals("Shopping/milk", text(1));

        // An edit under a search replaces that note in the shown list; a note without a stored
        // position (added before the column existed) is edited too.
        grid.searchView.setQuery("i", false);
        // "i" matches Shopping/milk and Trip/book tickets. Editing card 0 of that filtered list
        // must change Shopping and leave Trip at 1.
        edit(card(0), "Shop", "milk");
        assertEquals("Shop/milk", text(0));
        assertEquals("Trip/book tickets", text(1));
        // Inserted with a null position, so it sorts first and is card 0 after reopening.
        AppController.getInstance().getDaoSession().getNotesDao().insert(new Notes("old", null, "", new Date(), null, null, null));
        openNotesTab();
        edit(card(0), "Old", "note");
        assertEquals("Old/note", text(0));
        // Editing does not give the old note a position; the others keep theirs.
        assertEquals("[null:Old/note, 0:/call the bank, 1:Shop/milk, 2:Trip/book tickets]", stored());
    }

    @Test
    public void dragTipOnlyPastFourNotesUntilAcknowledged() {
        CheckListTest.firstRun();
        NotesDao dao = AppController.getInstance().getDaoSession().getNotesDao();
        // Four notes with positions 0 to 3 are not enough for the tip dialog.
        for (int i = 0; i < 4; i++) dao.insert(new Notes("n" + i, null, "", new Date(), i, null, null));
        openNotesTab();
        assertNull(ShadowDialog.getLatestDialog());
        // A fifth note makes the next opening show the tip.
        dao.insert(new Notes("n4", null, "", new Date(), 4, null, null));
        openNotesTab();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clears the dialog record, so getLatestDialog returns null unless a new dialog is shown.
        // Once the tip has been acknowledged, none is.
        ShadowDialog.reset();
        openNotesTab();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
