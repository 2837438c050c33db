/*
 * Settings switch handler for Drive backup.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.bralanor.billingapp.activities.SetupBackupActivity;

/**
 * Turning the Drive backup switch on opens the backup setup, which returns to settings when done
 * and stores enable_drive itself once Drive is ready; turning it off stores off.
 */
public class DriveToggleListener implements Preference.OnPreferenceChangeListener {

    public final PreferenceFragment fragment;

    public DriveToggleListener(PreferenceFragment fragment, SwitchPreference switchPreference) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Switching on launches SetupBackupActivity with "isFromSettings" set, so the setup can
        // tell it was opened from settings.
        if ((Boolean) newValue) {
            Intent intent = new Intent(fragment.getActivity(), SetupBackupActivity.class);
            intent.putExtra("isFromSettings", true);
            fragment.startActivity(intent);
        }
        // For on, this returns false and rejects the change, so the switch stays off until the
        // setup stores enable_drive. For off, it returns true and the preference saves false.
        return !(Boolean) newValue;
    }
}
