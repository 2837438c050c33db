/*
 * Filters CreditFragment's transactions list as the search text changes.
 */
package unnamed;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.fragments.CreditFragment;

/**
 * Searches the transactions list on comment or amount; an empty query shows all.
 */
public class TransactionSearchListener implements SearchView.OnQueryTextListener {
    public CreditFragment fragment;

    public TransactionSearchListener(CreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query reloads with the item_all filter and leaves the stored query as it was. A
        // non-empty query is stored first, and the list is then reloaded with 0 in place of a menu
        // item id.
        if (TextUtils.isEmpty(newText)) {
            CreditFragment.loadDebitsFor(fragment, R.id.item_all);
        } else {
            CreditFragment.setSearchQuery(fragment, newText);
            CreditFragment.loadDebitsFor(fragment, 0);
        }
        return true;
    }
}
