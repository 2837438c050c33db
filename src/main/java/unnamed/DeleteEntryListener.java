/*
 * Dialog listener for deleting one EMI entry. Only the confirming callback acts; the other two do
 * nothing.
 */
package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.activities.EmiListActivity;
import com.bralanor.billingapp.models.EmiEntry;
import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * Confirmation of an EMI entry's delete: removes the entry and reloads the list.
 */
public class DeleteEntryListener implements AlertDialogHelper.AlertDialogListener {

    public EmiListActivity.EmiAdapter adapter;
    public EmiEntry entry;

    public DeleteEntryListener(EmiListActivity.EmiAdapter adapter, EmiEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onPositiveClick(int from) {
    }

    @Override
    public void onNegativeClick(int from) {
    }

    /**
     * The positive-text button is routed to onNeutralClick, so confirming lands here. The row is
     * deleted through the DAO first, then the activity's list is refreshed so the entry
     * disappears.
     */
    @Override
    public void onNeutralClick(int from) {
        AppController.getInstance().getDaoSession().getEmiEntryDao().delete(entry);
        EmiListActivity.refresh(adapter.getActivity());
    }
}
