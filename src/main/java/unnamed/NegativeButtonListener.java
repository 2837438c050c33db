/*
 * Bridges a dialog's negative button to AlertDialogHelper's listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * The negative-text button: the handlers take it in onNegativeClick.
 */
public class NegativeButtonListener implements DialogInterface.OnClickListener {
    public AlertDialogHelper helper;
    /**
     * from identifies the dialog. It is fixed when built and passed back unchanged, so one
     * listener can serve several dialogs.
     */
    public int from;

    public NegativeButtonListener(AlertDialogHelper helper, int from) {
        this.helper = helper;
        this.from = from;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is read from the helper at click time, not captured when this bridge is
        // built.
        helper.listener.onNegativeClick(from);
    }
}
