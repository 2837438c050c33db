package unnamed;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.fragments.NotesFragment;

/**
 * Closing the notes search lists every note again.
 */
public class SearchCloseListener2 implements SearchView.OnCloseListener {
    public NotesFragment fragment;

    public SearchCloseListener2(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        NotesFragment.reload(fragment, false);
        return false;
    }
}
