/*
 * Drives the contextual action mode for selecting transactions in CreditFragment. All selection
 * state lives in the fragment and is reached through its static accessors. Ending the mode resets
 * that state in a fixed order.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.fragments.CreditFragment;

/**
 * Multi-select of transactions: delete (after a confirmation, dialog 1) and share (the fragment's
 * dialog-2 branch). Ending the mode clears the selection and rebuilds the list.
 */
public class ActionModeCallback implements ActionMode.Callback {
    public CreditFragment fragment;

    public ActionModeCallback(CreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Orders 0 and 1 put delete before share.
        menu.add(Menu.NONE, R.id.action_delete, 0, R.string.delete);
        menu.add(Menu.NONE, R.id.action_share, 1, R.string.share_transactions);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu is unchanged after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Dialog id 1 is how the fragment's dialog callback recognises a delete confirmation.
            CreditFragment.getAlertDialogHelper(fragment).showDialog(fragment.getString(R.string.delete),
                    fragment.getString(R.string.are_you_sure_want_to_delete), fragment.getString(R.string.yes),
                    fragment.getString(R.string.no), 1, false);
        } else if (item.getItemId() == R.id.action_share) {
            // Share runs with no confirmation by calling the fragment's handler for id 2 directly.
            fragment.onNeutralClick(2);
        }
        // Every clicked item counts as handled, including items that match neither branch.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the stored mode and the multi-select flag, empties the selection, then reloads
        // the adapter so rows no longer show as selected.
        CreditFragment.setActionMode(fragment, null);
        CreditFragment.setMultiSelect(fragment, false);
        CreditFragment.getSelectedDebits(fragment).clear();
        CreditFragment.reloadAdapter(fragment);
    }
}
