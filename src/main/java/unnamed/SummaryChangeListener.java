/*
 * Copies a preference's new value into its summary while the user edits the settings.
 */
package unnamed;

import android.preference.Preference;
import android.preference.TwoStatePreference;

/**
 * Shows a preference's new value as its summary. Switches keep their on/off summaries.
 */
public class SummaryChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // String.valueOf turns a null value into the text "null".
        if (!(preference instanceof TwoStatePreference)) {
            preference.setSummary(String.valueOf(newValue));
        }
        // Returning true lets the new value be stored.
        return true;
    }
}
