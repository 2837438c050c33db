/*
 * Serves three lists with one listener. Each constructor sets exactly one fragment field and
 * leaves the other two null. On each text change, the new query is stored on that fragment and its
 * list is reloaded.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.fragments.CustomersFragment;
import com.bralanor.billingapp.fragments.NotesFragment;
import com.bralanor.billingapp.fragments.NotesFragmentNew;

/**
 * Stores the query of the customers or notes search and reloads that list filtered; an empty
 * query reloads all.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * onQueryTextChange tests customersFragment first, then notesFragment, and otherwise falls
     * through to notesFragmentNew, so one of the three must be set.
     */
    public CustomersFragment customersFragment;
    public NotesFragment notesFragment;
    public NotesFragmentNew notesFragmentNew;

    public SearchQueryListener(CustomersFragment fragment) {
        this.customersFragment = fragment;
    }

    public SearchQueryListener(NotesFragment fragment, MenuItem searchItem) {
        this.notesFragment = fragment;
    }

    public SearchQueryListener(NotesFragmentNew fragment, MenuItem searchItem) {
        this.notesFragmentNew = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, since the filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        boolean search = !TextUtils.isEmpty(newText);
        if (customersFragment != null) {
            customersFragment.searchQuery = newText;
            // The flag is inverted for customers. loadCustomers takes true for the unfiltered
            // list, the same value the close and sort listeners pass. The notes loaders instead
            // take true when a search is active.
            customersFragment.loadCustomers(!search);
        } else if (notesFragment != null) {
            NotesFragment.setQuery(notesFragment, newText);
            NotesFragment.reload(notesFragment, search);
        } else {
            NotesFragmentNew.setSearchQuery(notesFragmentNew, newText);
            NotesFragmentNew.loadNotes(notesFragmentNew, search);
        }
        // Returning true marks the change as handled.
        return true;
    }
}
