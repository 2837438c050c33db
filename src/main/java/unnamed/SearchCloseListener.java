/*
 * Reloads the full, unfiltered customer list whenever the customers search view closes.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.fragments.CustomersFragment;

/**
 * Closing the customers search lists every customer again.
 */
public class SearchCloseListener implements SearchView.OnCloseListener {
    public CustomersFragment fragment;

    public SearchCloseListener(CustomersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        fragment.loadCustomers(true);
        // Returning false lets SearchView run its default close, which clears the query and
        // collapses the view.
        return false;
    }
}
