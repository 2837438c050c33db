/*
 * Bridges the positive button to the helper's listener, carrying the dialog flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * The positive-text button: the handlers take its confirmation in onNeutralClick.
 */
public class PositiveButtonListener implements DialogInterface.OnClickListener {
    public AlertDialogHelper helper;
    public int from;

    public PositiveButtonListener(AlertDialogHelper helper, int from) {
        this.helper = helper;
        this.from = from;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the only route to onNeutralClick, which is why confirm handlers such as the
        // delete and restart listeners do their work there.
        helper.listener.onNeutralClick(from);
    }
}
