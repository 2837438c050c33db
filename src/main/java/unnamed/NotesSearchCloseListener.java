/*
 * Close handler of the notes SearchView that reloads the fragment's list.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.fragments.NotesFragment;

/**
 * Closing the notes search lists every note again.
 */
public class NotesSearchCloseListener implements SearchView.OnCloseListener {
    public NotesFragment fragment;

    public NotesSearchCloseListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        NotesFragment.reload(fragment, false);
        // Returning false lets the SearchView run its default close.
        return false;
    }
}
