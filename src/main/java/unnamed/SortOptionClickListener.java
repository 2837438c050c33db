/*
 * Applies the sort option the user picked in the customers sort dialog and keeps it for later
 * visits.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.fragments.CustomersFragment;
import com.bralanor.billingapp.utils.Preference;

/**
 * The chosen entry of sorting_values_customers becomes the sort order, is saved as
 * "customer_sorting" and the list is reloaded.
 */
public class SortOptionClickListener implements DialogInterface.OnClickListener {
    public CustomersFragment fragment;

    public SortOptionClickListener(CustomersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes straight into the string array, so the dialog must list its options in the
        // array's order. The stored sort order is the option's title text itself.
        fragment.sortOrder = fragment.getResources().getStringArray(R.array.sorting_values_customers)[which];
        // Saved before the reload, so a customers screen opened later starts in the same order.
        Preference.getInstance().saveString(fragment.getActivity(), "customer_sorting", fragment.sortOrder);
        fragment.loadCustomers(true);
    }
}
