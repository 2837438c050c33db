/*
 * Lets the user write a note's title and text and pick its background colour from a row of
 * swatches built at start-up. onCreate fills the fields from the incoming note JSON or creates a
 * blank note. Every colour change goes through setNoteColor, which keeps the note's colour and the
 * screen background in step. Nothing is written to the database here: Done copies the fields into
 * the note, dates it and hands it back as JSON in the result, while Home closes without a result.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.Notes;

import java.util.Date;

/**
 * Note editor of the notes grid (NotesFragmentNew). With the extra "note" (a Notes JSON) it edits
 * that note, else it makes a new one. Done returns RESULT_OK with the note as "noteJSON"; the
 * fragment stores it.
 */
public class SimpleNoteCreation extends BaseActivity {

    /**
     * Note colours offered, as Color.parseColor strings.
     */
    private static final String[] COLORS = {"#FFFFFF", "#FFF59D", "#FFCC80", "#EF9A9A", "#F48FB1",
            "#CE93D8", "#90CAF9", "#80DEEA", "#A5D6A7", "#E6EE9C", "#BCAAA4", "#CFD8DC"};

    /**
     * Background view that shows the chosen colour; it must be found before the first setNoteColor
     * call in onCreate, or that call fails.
     */
    private View rootView;
    private EditText titleEditText;
    private EditText contentEditText;
    /**
     * The note being edited. Its colour changes at once on a swatch tap, but title and content are
     * copied into it only on Done.
     */
    private Notes note;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_note_creation);
        setToolbarTitle(getString(R.string.notes));

        rootView = findViewById(R.id.llNoteRoot);
        titleEditText = findViewById(R.id.etNoteTitle);
        contentEditText = findViewById(R.id.etNoteContent);

        LinearLayout colorsLayout = findViewById(R.id.llNoteColors);
        // 40 dp converted to pixels; at density 2 a swatch is 80 px square with a 10 px margin
        // (size / 8) on each side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (String color : COLORS) {
            View swatch = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(Color.parseColor(color));
            // Each lambda keeps its own loop colour, so a tap sets exactly that swatch's value.
            swatch.setOnClickListener(v -> setNoteColor(color));
            colorsLayout.addView(swatch);
        }

        if (getIntent().hasExtra("note")) {
            note = Notes.fromString(getIntent().getStringExtra("note"));
            titleEditText.setText(note.getNote());
            contentEditText.setText(note.getContent());
            // A loaded note with no stored colour keeps the layout's own background and its empty
            // colour, instead of being given the first swatch.
            if (!TextUtils.isEmpty(note.getColor())) {
                setNoteColor(note.getColor());
            }
        } else {
            note = new Notes();
            // New notes start on the first palette entry, so a new note never comes back without a
            // colour.
            setNoteColor(COLORS[0]);
        }
    }

    private void setNoteColor(String color) {
        note.setColor(color);
        rootView.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            Date now = new Date();
            note.setNote(titleEditText.getText().toString());
            note.setContent(contentEditText.getText().toString());
            note.setDateUpdated(now);
            // A new note goes after the stored ones; an edited note keeps its date and position.
            if (!getIntent().hasExtra("note")) {
                note.setDate(now);
                // The row count of the notes table is the next free zero-based slot: with 3 stored
                // notes the new one gets position 3.
                note.setPosition((int) AppController.getInstance().getDaoSession().getNotesDao()
                        .queryBuilder().count());
            }
            setResult(RESULT_OK, new Intent().putExtra("noteJSON", note.toString()));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Finishes without calling setResult, so the caller receives the default cancelled
            // result and no noteJSON.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
