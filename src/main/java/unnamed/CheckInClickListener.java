/*
 * Checks a customer in from a checklist row: the model is flagged, then the customer is handed to
 * the adapter's checkInCustomer.
 */
package unnamed;

import android.view.View;

import com.bralanor.billingapp.activities.CheckListActivity;
import com.bralanor.billingapp.models.Customer;

/**
 * Tap on an unchecked checklist row: checks the customer in.
 */
public class CheckInClickListener implements View.OnClickListener {

    public CheckListActivity.CustomerAdapter adapter;
    public Customer customer;

    public CheckInClickListener(CheckListActivity.CustomerAdapter adapter, CheckListActivity.CustomerAdapter.MyViewHolder holder, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View view) {
        // The flag is set on the model before the adapter is called, so the object passed on
        // already carries it.
        customer.setIsCheckListed(true);
        adapter.checkInCustomer(customer);
    }
}
