/*
 * Language setting handler: the code goes to AppController, the summary shows its name from
 * SettingsActivity.getLanguageName, and Utils.restartApplication is then called with the host
 * activity.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.activities.SettingsActivity;
import com.bralanor.billingapp.utils.Utils;

/**
 * Stores the chosen language, shows its name as the summary and offers to restart the app.
 */
public class LanguageChangeListener implements Preference.OnPreferenceChangeListener {

    public final PreferenceFragment fragment;
    public final ListPreference listPreference;

    public LanguageChangeListener(PreferenceFragment fragment, ListPreference listPreference) {
        this.fragment = fragment;
        this.listPreference = listPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String language = newValue.toString();
        // AppController is updated before the restart call, so the new code is already in place
        // when that call runs.
        AppController.getInstance().setLanguage(language);
        listPreference.setSummary(SettingsActivity.getLanguageName(language));
        Utils.restartApplication(fragment.getActivity());
        // Returning true lets the ListPreference store the code under its own key as well.
        return true;
    }
}
