/*
 * Starts the uncheck flow for a checked customer: the id is parked on the activity and a
 * confirmation dialog is raised through its dialogHelper.
 */
package unnamed;

import android.view.View;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.CheckListActivity;
import com.bralanor.billingapp.models.Customer;

/**
 * Tap on a checked checklist row: asks (dialog flag 2) whether to uncheck this customer.
 */
public class CheckedClickListener implements View.OnClickListener {

    public Customer customer;

    public CheckedClickListener(CheckListActivity.CustomerAdapter adapter, CheckListActivity.CustomerAdapter.MyViewHolder holder, Customer customer) {
        this.customer = customer;
    }

    @Override
    public void onClick(View view) {
        CheckListActivity activity = (CheckListActivity) view.getContext();
        // The id is stored before the dialog shows, so the handler that receives flag 2 knows
        // which customer to uncheck.
        activity.selectedCustomerId = customer.getCustomerId();
        // Flag 2 is the value the dialog passes back to its listener. The message names the
        // customer, e.g. "Uncheck Ann?".
        activity.dialogHelper.showDialog(activity.getString(R.string.are_you_sure),
                "Uncheck " + customer.getName() + "?",
                activity.getString(R.string.yes),
                activity.getString(R.string.cancel),
                2,
                true);
    }
}
