/*
 * Handles a currency pick in settings: the list's summary is updated and the value is also written
 * to a second key in the default shared preferences.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * Shows the chosen currency's title as the summary and stores its id as "PrimaryCurrency".
 */
public class CurrencyChangeListener implements Preference.OnPreferenceChangeListener {

    public final PreferenceFragment fragment;
    public final ListPreference listPreference;

    public CurrencyChangeListener(PreferenceFragment fragment, ListPreference listPreference) {
        this.fragment = fragment;
        this.listPreference = listPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        // findIndexOfValue finds the value's index among the entry values, and the same index
        // picks the readable title from getEntries.
        listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(value)]);
        // apply writes in the background. Returning true also lets the ListPreference save the
        // value under its own key.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString("PrimaryCurrency", value).apply();
        return true;
    }
}
