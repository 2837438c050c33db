/*
 * Bridges the neutral button to the helper's listener, carrying the dialog flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * The neutral-text button: the handlers take it in onPositiveClick.
 */
public class NeutralButtonListener implements DialogInterface.OnClickListener {
    public AlertDialogHelper helper;
    public int from;

    public NeutralButtonListener(AlertDialogHelper helper, int from) {
        this.helper = helper;
        this.from = from;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Because this goes to onPositiveClick, a handler that acts only in onNeutralClick ignores
        // this button.
        helper.listener.onPositiveClick(from);
    }
}
