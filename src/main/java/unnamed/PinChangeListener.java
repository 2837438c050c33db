/*
 * Validator on the PIN preference.
 */
package unnamed;

import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

/**
 * Accepts only a PIN of 4 digits.
 */
public class PinChangeListener implements Preference.OnPreferenceChangeListener {

    public final PreferenceFragment fragment;

    public PinChangeListener(PreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // matches requires the whole string to fit: "0123" passes, while "123", "12345" and
        // anything with letters fail.
        if (newValue.toString().matches("\\d{4}")) {
            return true;
        }
        Toast.makeText(fragment.getActivity(), "PIN must be 4 digits", Toast.LENGTH_SHORT).show();
        // Returning false keeps the old PIN, and the toast says why.
        return false;
    }
}
