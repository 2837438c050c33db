/*
 * Click handler for the credit fragment's list, which has a normal mode and a multi-select mode. A
 * tap opens TransactionDetailActivity with the row's id, or toggles the row's selection when
 * multi-select is on. A long press enters multi-select with a fresh selection list and an action
 * mode. All state lives on the fragment and is reached through its static accessors.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bralanor.billingapp.activities.TransactionDetailActivity;
import com.bralanor.billingapp.fragments.CreditFragment;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.utils.ClickListener;

import java.util.ArrayList;

/**
 * Rows of the transactions list: a tap toggles the row in multi-select or opens its detail; a
 * long press starts the action mode and selects the row.
 */
public class ItemClickHandler implements ClickListener {
    public CreditFragment fragment;

    public ItemClickHandler(CreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The mode is read on every tap, so rows tapped after a long press are toggled rather than
        // opened.
        if (CreditFragment.isMultiSelect(fragment)) {
            CreditFragment.toggleSelectionFor(fragment, position);
        } else {
            // The item at the tapped position is cast to CreditDebit, and its id travels as
            // "credit".
            CreditDebit creditDebit = (CreditDebit) CreditFragment.getAdItems(fragment).get(position);
            Intent intent = new Intent(fragment.getActivity(), TransactionDetailActivity.class);
            intent.putExtra("credit", creditDebit.getId());
            // 848 with "refresh" comes back after a delete; the fragment reloads on it.
            fragment.startActivityForResult(intent, 848);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Setup runs only on the first long press; a long press made while already in multi-select
        // just toggles the row.
        if (!CreditFragment.isMultiSelect(fragment)) {
            // A new empty list replaces any earlier selection before the mode flag is set.
            CreditFragment.setSelectedDebits(fragment, new ArrayList());
            CreditFragment.setMultiSelect(fragment, true);
            // The action mode is stored so the fragment can end it later.
            CreditFragment.setActionMode(fragment, fragment.getActivity().startActionMode(CreditFragment.getActionModeCallback(fragment)));
        }
        // This toggle runs after setup too, so the pressed row becomes the first selected row.
        CreditFragment.toggleSelectionFor(fragment, position);
    }
}
