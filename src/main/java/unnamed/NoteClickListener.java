/*
 * Row click handler of the notes list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bralanor.billingapp.activities.NotesActivity;
import com.bralanor.billingapp.fragments.NotesFragment;

/**
 * Opens the tapped note in NotesActivity by "note_id".
 */
public class NoteClickListener implements View.OnClickListener {
    public NotesFragment.NotesAdapter adapter;
    public NotesFragment.NotesAdapter.MyViewHolder holder;

    public NoteClickListener(NotesFragment.NotesAdapter adapter, NotesFragment.NotesAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), NotesActivity.class);
        // The position is read at click time rather than bind time, so after drags or inserts the
        // note now shown in the row is the one opened.
        intent.putExtra("note_id", adapter.notes.get(holder.getAdapterPosition()).getNoteId());
        // The view's own context starts the activity, so no fragment reference is needed.
        view.getContext().startActivity(intent);
    }
}
