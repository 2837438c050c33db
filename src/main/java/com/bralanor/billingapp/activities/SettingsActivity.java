/*
 * The settings screen stores its choices in the default SharedPreferences and hosts one preference
 * fragment. The fragment fills the currency list from the database table and attaches listeners to
 * the PIN, Drive backup, currency and language entries. Two preferences are first bound to the
 * shared summary listener with their stored boolean value. The activity's back handling and
 * onPause both read enable_pin and pin_password, so PIN protection is never left switched on with
 * a blank PIN.
 */
package com.bralanor.billingapp.activities;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.AppCompatPreferenceActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.utils.BillingAppUtils;

import java.util.Date;
import java.util.List;

import unnamed.CurrencyChangeListener;
import unnamed.DriveToggleListener;
import unnamed.LanguageChangeListener;
import unnamed.PinChangeListener;
import unnamed.SummaryChangeListener;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * One listener instance is shared by every preference passed to bindPreferenceToValue.
     */
    public static Preference.OnPreferenceChangeListener summaryChangeListener = new SummaryChangeListener();

    public static void bindPreferenceToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryChangeListener);
        // The listener is called once by hand with the stored value, so the summary is set before
        // any change is made. Keys that were never saved read as false.
        summaryChangeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getBoolean(preference.getKey(), false));
    }

    public static void bindPreference(Preference preference) {
        bindPreferenceToValue(preference);
    }

    public static String getLanguageName(String code) {
      return languageCodeToName(code);
    }

    public static String languageCodeToName(String code) {
        // Codes without a case map to an empty string. The code must not be null, because
        // switching on a null String throws.
        switch (code) {
            case "en":
                return "English";
            case "gu":
                return "ગુજરાતી";
            case "hi":
                return "हिंदी";
            case "hu":
                return "Hinglish";
            case "pa":
                return "ਪੰਜਾਬੀ";
            default:
                return "";
        }
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // PreferenceActivity only instantiates fragments whose class names pass this check. Only
        // the base PreferenceFragment and GeneralPreferenceFragment are accepted.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBackPressed() {
        boolean isPinEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_pin", false);
        if (isPinEnabled) {
            String pin = PreferenceManager.getDefaultSharedPreferences(this).getString("pin_password", "");
            // A missing pin reads as the default "", so it counts as blank, as does one made only
            // of spaces. The toast keeps the user on the screen until a PIN is set.
            if (pin != null && TextUtils.isEmpty(pin.trim())) {
                Toast.makeText(this, getString(R.string.please_set_pin), Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new GeneralPreferenceFragment()).commit();
    }

    @Override
    public void onPause() {
        super.onPause();

        boolean isPinEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_pin", false);
        if (isPinEnabled) {
            String pin = PreferenceManager.getDefaultSharedPreferences(this).getString("pin_password", "");
            if (pin != null && TextUtils.isEmpty(pin.trim())) {
                // This covers leaving the screen without Back, for example through Home. The PIN
                // switch is turned off rather than left enabled with no PIN.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enable_pin", false).apply();
            }
        }
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {

        /**
         * This builds two parallel arrays from every currency row, with titles as the labels and
         * ids as the stored values. For example, rows (1, "INR") and (2, "USD") give entries
         * ["INR","USD"] and values ["1","2"]. An empty table yields empty arrays.
         */
        public void populateCurrencies(ListPreference currencyPreference) {
            List<CurrencyTypes> currencies = AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().list();
            String[] entries = new String[currencies.size()];
            String[] entryValues = new String[currencies.size()];
            int i = 0;
            for (CurrencyTypes currency : currencies) {
                entries[i] = currency.getTitle();
                entryValues[i] = String.valueOf(currency.getId());
                i++;
            }

            CurrencyTypes currencyTypes = BillingAppUtils.getPrimaryCurrency();
            currencyPreference.setEntries(entries);
            // With no primary currency, the default falls back to id "1" and the summary is left
            // unchanged.
            if (currencyTypes != null) {
                currencyPreference.setDefaultValue(String.valueOf(currencyTypes.getId()));
                currencyPreference.setSummary(currencyTypes.getTitle());
            } else {
                currencyPreference.setDefaultValue("1");
            }
            currencyPreference.setEntryValues(entryValues);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must be inflated before any findPreference call, or those lookups return
            // null.
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            bindPreference(findPreference("enable_pin"));

            // A Preference holds a single change listener, so the DriveToggleListener set below
            // replaces this one. The summary listener therefore only runs once, at bind time.
            bindPreference(findPreference("enable_drive"));

            SwitchPreference switchPreference = (SwitchPreference) findPreference("enable_drive");

            if(switchPreference.isChecked()){
                // A stored time of 0 means no backup has been recorded, so the scheduled-time text
                // is shown instead of a formatted date.
                long lastBackup = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("lastBackupTime", 0);
                if(lastBackup > 0) {
                    switchPreference.setSummaryOn("Last backup on "+DateTimeUtils.formatDate(new Date(lastBackup),"MMM dd, yyyy hh:mm a"));
                } else {
                    switchPreference.setSummaryOn("Backup will be done 02:00 AM daily");
                }
            }

            switchPreference.setOnPreferenceChangeListener(new DriveToggleListener(this, switchPreference));
            EditTextPreference editTextPreference = (EditTextPreference) findPreference("pin_password");
            ListPreference currencyPreference = (ListPreference) findPreference("PrimaryCurrency");

            populateCurrencies(currencyPreference);

            currencyPreference.setOnPreferenceChangeListener(new CurrencyChangeListener(this, currencyPreference));

            ListPreference langPreference = (ListPreference) findPreference("lang");
            // The stored language code defaults to "en", which gives the summary "English".
            langPreference.setSummary(getLanguageName(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("lang", "en")));
            langPreference.setOnPreferenceChangeListener(new LanguageChangeListener(this, langPreference));

            editTextPreference.setOnPreferenceChangeListener(new PinChangeListener(this));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // The Up arrow goes through the activity's onBackPressed, so the blank-PIN check
                // applies here too.
                getActivity().onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
