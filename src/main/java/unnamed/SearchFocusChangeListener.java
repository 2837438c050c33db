/*
 * Collapses the customers search view when it loses focus.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bralanor.billingapp.fragments.CustomersFragment;

/**
 * The customers search collapses when it loses focus with an empty query.
 */
public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public CustomersFragment fragment;

    public SearchFocusChangeListener(CustomersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both conditions must hold. A view that loses focus with a query still typed stays open,
        // so the filtered list remains on screen.
        if (!hasFocus && TextUtils.isEmpty(fragment.searchView.getQuery())) {
            fragment.collapseSearchView();
        }
    }
}
