/*
 * Resets the checklist search when its SearchView closes: the activity's shared searchQuery is
 * emptied and customers are reloaded with true.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import com.bralanor.billingapp.activities.CheckListActivity;

/**
 * Closing the checklist search clears the query and lists everyone again.
 */
public class CheckListSearchCloseListener implements SearchView.OnCloseListener {

    public CheckListActivity activity;

    public CheckListSearchCloseListener(CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.searchQuery = "";
        activity.loadCustomers(true);
        // Returning false lets the SearchView run its default close.
        return false;
    }
}
