/*
 * Deferred step run when a settings screen pauses.
 */
package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.base.AppCompatPreferenceActivity;

/**
 * Runs after a settings screen pauses: takes it off the open count that decides the PIN prompt.
 */
public class PausePinCheck implements Runnable {

    public PausePinCheck(AppCompatPreferenceActivity activity) {
    }

    @Override
    public void run() {
        // Each run lowers AppController's open count by exactly one.
        AppController.getInstance().decrementOpenCount();
    }
}
