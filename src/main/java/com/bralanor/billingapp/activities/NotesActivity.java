/*
 * Edits one note, or creates one when the intent has no note_id extra. onStart loads an existing
 * note's text and date into the field and calendar, the date menu item opens a picker that changes
 * calendar, and Done writes the text and calendar's date. Delete asks for confirmation through
 * AlertDialogHelper, and onNeutralClick then deletes the loaded note.
 */
package com.bralanor.billingapp.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.Notes;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public class NotesActivity extends BaseActivity implements AlertDialogHelper.AlertDialogListener, DatePickerDialog.OnDateSetListener {

    public EditText noteEditText;
    public Notes currentNote;
    public AlertDialogHelper alertDialogHelper;
    /**
     * Date that gets saved: it starts as the current time, is replaced by the stored date in
     * onStart for an existing note, and is changed by onDateSet.
     */
    public final Calendar calendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        setToolbarTitle(getString(R.string.notes));
        noteEditText = findViewById(R.id.fetNotes);
        alertDialogHelper = new AlertDialogHelper(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done_delete, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        // A new note has nothing stored to delete, so the delete item is hidden when there is no
        // note_id.
        if (!getIntent().hasExtra("note_id")) {
            deleteItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_done) {
            // The text is trimmed before the check, so a note of only spaces is also rejected;
            // returning true keeps the screen open without saving.
            if (TextUtils.isEmpty(noteEditText.getText().toString().trim())) {
                noteEditText.setError(getString(R.string.note_cant_be_empty));
                Toast.makeText(this, getString(R.string.note_is_empty), Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        switch (item.getItemId()) {
            case R.id.action_done:
                if (item.getItemId() == R.id.action_done) {
                    // With "note_id", this updates the note loaded in onStart. Otherwise it
                    // inserts a new Notes.
                    if (getIntent().hasExtra("note_id")) {
                        currentNote.setNote(noteEditText.getText().toString());
                        // Saving always writes calendar's date. Without a picked date, that is the
                        // note's stored date, set in onStart.
                        currentNote.setDate(calendar.getTime());
                        AppController.getInstance().getDaoSession().update(currentNote);
                    } else {
                        Notes note = new Notes();
                        note.setNote(noteEditText.getText().toString());
                        note.setDate(calendar.getTime());
                        AppController.getInstance().getDaoSession().insert(note);
                    }
                }
                finish();
                return super.onOptionsItemSelected(item);

            case R.id.action_delete:
                // Request code 1 is what the dialog callbacks receive as from.
                alertDialogHelper.showDialog("", getString(R.string.delete_this_note), getString(R.string.delete), getString(R.string.cancel), 1, false);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_date:
                Utils.hideKeyboard(this);
                // This local calendar shadows the field, so the picker always opens on today's
                // date rather than the note's date; the picked value reaches the field through
                // onDateSet.
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog datePickerDialog = new DatePickerDialog(NotesActivity.this, NotesActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getIntent().hasExtra("note_id") && currentNote == null) {
            // Loaded once per screen, before a rotation restores the unsaved text, so neither a
            // return to this screen nor a rotation replaces it with the stored note.
            currentNote = AppController.getInstance().getDaoSession().getNotesDao().loadByRowId(getIntent().getLongExtra("note_id", 0L));
            noteEditText.setText(currentNote.getNote());
            calendar.setTime(currentNote.getDate());
        }
    }

    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {
        // Deletes currentNote; the delete dialog opens only from the delete item, which is shown
        // only when note_id is present.
        AppController.getInstance().getDaoSession().getNotesDao().delete(currentNote);
        finish();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Only year, month and day change; the time of day stays as calendar already held it. The
        // picker's month is zero-based, the same as Calendar's.
        calendar.set(year, month, dayOfMonth);
    }
}
