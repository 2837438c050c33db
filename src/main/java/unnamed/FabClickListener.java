/*
 * Floating-button handler of NotesFragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bralanor.billingapp.activities.NotesActivity;
import com.bralanor.billingapp.fragments.NotesFragment;

/**
 * Opens NotesActivity for a new note.
 */
public class FabClickListener implements View.OnClickListener {
    public NotesFragment fragment;

    public FabClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // No note_id extra is sent, unlike NoteClickListener, which is what makes this launch a
        // new note rather than an edit.
        fragment.startActivity(new Intent(fragment.getActivity(), NotesActivity.class));
    }
}
