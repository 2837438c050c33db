/*
 * Stateless dialog button handler; one shared instance serves every dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * With no fields, a single instance can be reused by any dialog.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
