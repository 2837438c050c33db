/*
 * Drag-to-reorder for the notes grid. ItemTouchHelper reports each move step. The fragment's note
 * list is then reordered in place and the adapter is told of the move. Finally every note's
 * position field is rewritten from its index and saved in one DAO transaction.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.fragments.NotesFragmentNew;
import com.bralanor.billingapp.models.Notes;

import java.util.List;

/**
 * Dragging a note in the grid moves it; every note's position is then its index, and all are
 * saved.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {
    public NotesFragmentNew fragment;

    public DragTouchCallback(NotesFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags in all four directions suit a grid. Swipe flags are 0, so swipes never start and
        // onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<Notes> notes = NotesFragmentNew.getAllNotes(fragment);
        // Remove-then-insert shifts the notes in between: moving [A,B,C] from 0 to 2 gives
        // [B,C,A].
        notes.add(to, notes.remove(from));
        NotesFragmentNew.getAdapter(fragment).notifyItemMoved(from, to);
        // Renumbering the whole list keeps positions dense and in order; after the example, B=0,
        // C=1, A=2.
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setPosition(i);
        }
        // updateInTx writes every note in one transaction, so each move step saves the full order.
        AppController.getInstance().getDaoSession().getNotesDao().updateInTx(notes);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
