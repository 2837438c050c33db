/*
 * Keypad listener of PinActivity.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.bralanor.billingapp.activities.PinActivity;
import com.pinlock.PinLockListener;

/**
 * Checks the entered PIN against the "pin_password" setting: right closes the PIN screen, wrong
 * shows a hint and clears the keypad.
 */
public class PinLockCallback implements PinLockListener {

    public PinActivity activity;

    public PinLockCallback(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String pin) {
        // The saved PIN is read on every completion, so a change made in settings applies to the
        // next attempt.
        String savedPin = PreferenceManager.getDefaultSharedPreferences(activity).getString("pin_password", "");
        if (pin.equals(savedPin)) {
            // Finishing the PIN screen uncovers the activity beneath it.
            activity.finish();
        } else {
            activity.hintView.setText("Wrong PIN, try again");
            // Resetting clears the entered digits so the next attempt starts fresh.
            activity.pinLockView.resetPinLockView();
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {
    }
}
