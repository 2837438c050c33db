/*
 * Keeps the checklist activity's searchQuery in step with the SearchView text, reloading customers
 * on every change.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.activities.CheckListActivity;

/**
 * Filters the checklist by name as the query changes; an empty query lists everyone.
 */
public class CheckListSearchListener implements SearchView.OnQueryTextListener {

    public CheckListActivity activity;

    public CheckListSearchListener(CheckListActivity activity, MenuItem item) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting takes the same path as typing, so pressing search adds no separate behaviour.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        // The flag is true only for null or empty text: "" gives true, "ab" gives false.
        activity.loadCustomers(TextUtils.isEmpty(newText));
        // Returning true marks the change as handled here.
        return true;
    }
}
