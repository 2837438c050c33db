/*
 * Dialog button handler that ends the current screen with a result for its caller.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Yes on the receipt delete dialog: hands the "isDeleted" result back and closes the screen.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public Activity activity;
    public Intent data;

    public DeleteConfirmListener(Activity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result must be set before finish so the caller gets RESULT_OK with the intent that
        // was passed in.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
