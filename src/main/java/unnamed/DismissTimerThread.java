/*
 * Background timer for AlertDialogHelper that sleeps, then dismisses the dialog.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * Dismisses the helper's dialog on the UI thread a few seconds after it is shown, for dialogs
 * without a negative button.
 */
public class DismissTimerThread extends Thread {
    public AlertDialogHelper helper;

    public DismissTimerThread(AlertDialogHelper helper, AlertDialog.Builder builder) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // An interrupt ends the thread without dismissing.
            return;
        }
        // Dialogs must be touched on the UI thread. helper.dialog is read when the dismiss runs,
        // so whatever dialog the helper holds at that moment is closed.
        helper.activity.runOnUiThread(() -> helper.dialog.dismiss());
    }
}
