/*
 * Tests the settings screen and the PIN lock. Settings are driven as a user would: rows of the
 * preference list are clicked by position and the dialogs they open are answered.
 * SharedPreferences and the started intents are then checked. The lock depends on the static
 * fields AppController.openCount and pinPromptShown, together with "enable_pin" and
 * "pin_password". Tests reset that state before each run and move activities through pause, stop,
 * restart and resume to check when PinActivity is started. Robolectric records started intents
 * without launching them, so each next screen is built by hand from its intent.
 */
package com.bralanor.billingapp.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;
import com.bralanor.billingapp.base.AppCompatPreferenceActivity;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());

    /**
     * Static fields can keep their values between tests in the same run, so they are reset here.
     * openCount 0 means no screen of the app is open, and English keeps summaries and toasts in
     * the expected language.
     */
    @Before
    public void freshStart() {
        AppController.openCount = 0;
        BaseActivity.pinPromptShown = false;
        AppCompatPreferenceActivity.pinPromptShown = false;
        prefs.edit().putString("lang", "en").commit();
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static PreferenceFragment fragment(SettingsActivity activity) {
        // The settings use the framework PreferenceFragment from android.app, found in the content
        // container.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the settings list. */
    private static void tap(PreferenceFragment f, String key) {
        // Items are compared by identity with the Preference object. performItemClick then runs
        // the preference's own click handling: a switch toggles, and a dialog preference opens its
        // dialog.
        ListView list = f.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == f.findPreference(key)) list.performItemClick(null, i, 0);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void typePin(PreferenceFragment f, String pin) {
        // Tapping the row opens the EditTextPreference dialog. OK hands the typed text to the
        // preference's change listener, which may refuse it.
        tap(f, "pin_password");
        ((EditTextPreference) f.findPreference("pin_password")).getEditText().setText(pin);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void choose(PreferenceFragment f, String key, int index) {
        // The tap opens a list dialog; clicking the entry at index selects it and closes the
        // dialog.
        tap(f, key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Drawer -> settings; PIN enabled and set; primary currency; language stored with restart; Drive switch. */
    @Test
    public void settingsFromDrawer() {
        // Two currencies for the PrimaryCurrency list; the second one's stored value is "2", as
        // asserted below.
        AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(new CurrencyTypes(null, "Indian Rupee", "₹"));
        AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(new CurrencyTypes(null, "US Dollar", "$"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(home)).setup().get();
        PreferenceFragment f = fragment(settings);

        // The switch goes on at once, before any PIN is set.
        tap(f, "enable_pin");
        assertTrue(prefs.getBoolean("enable_pin", false));
        // "12" is refused with a toast, and nothing is stored.
        typePin(f, "12");
        assertEquals("PIN must be 4 digits", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("pin_password", ""));
        typePin(f, "4821");
        assertEquals("4821", prefs.getString("pin_password", ""));

        assertEquals("Indian Rupee", f.findPreference("PrimaryCurrency").getSummary().toString());
        choose(f, "PrimaryCurrency", 1);
        assertEquals("US Dollar", f.findPreference("PrimaryCurrency").getSummary().toString());
        assertEquals("2", prefs.getString("PrimaryCurrency", ""));

        assertEquals("English", f.findPreference("lang").getSummary().toString());
        // Index 1 of the language list stores "hi", and its summary shows that language's own
        // name.
        choose(f, "lang", 1);
        assertEquals("हिंदी", f.findPreference("lang").getSummary().toString());
        assertEquals("hi", prefs.getString("lang", ""));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the language change relaunches the app from SplashActivity in a new task and
        // kills the process.
        ShadowLooper.idleMainLooper();
        Intent relaunch = started(settings);
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid())); // recorded by Robolectric, the JVM lives on

        // Turning the Drive switch on starts the backup setup, marked as coming from settings.
        tap(f, "enable_drive");
        Intent setup = started(settings);
        assertEquals(SetupBackupActivity.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("isFromSettings", false));
    }

    /** Drive switch on -> setup -> Skip and Yes: nothing is stored, and settings reopen with it off. */
    @Test
    public void driveSwitchStaysOffWhenSetupIsSkipped() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(fragment(settings), "enable_drive");
        SetupBackupActivity setup = Robolectric.buildActivity(SetupBackupActivity.class, started(settings)).setup().get();
        // Skipping and confirming finishes the setup without storing the switch, so a new settings
        // screen shows it off.
        setup.findViewById(R.id.tvSkip).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(setup.isFinishing());
        assertFalse(prefs.getBoolean("enable_drive", false));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchPreference) fragment(settings).findPreference("enable_drive")).isChecked());
    }

    /** A PIN is taken only as 4 digits, and settings can't be left with the PIN on but none set. */
    @Test
    public void pinMustBeFourDigits() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment f = fragment(settings);
        Preference pin = f.findPreference("pin_password");
        // Empty, too short, too long, non-digit and space-led values are all refused; false means
        // the value is not stored.
        for (String bad : new String[]{"", "123", "12345", "12a4", " 123"}) {
            assertFalse(bad, pin.getOnPreferenceChangeListener().onPreferenceChange(pin, bad));
        }
        assertTrue(pin.getOnPreferenceChangeListener().onPreferenceChange(pin, "0000"));

        tap(f, "enable_pin");
        // With the PIN switched on but none set, back shows a toast and keeps the screen. Once a
        // PIN is stored, back finishes it.
        settings.onBackPressed();
        assertEquals(settings.getString(R.string.please_set_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        typePin(f, "0907");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    /** Settings merely paused (another app, screen off) stays open, with the PIN off or set. */
    @Test
    public void pauseKeepsSettingsOpen() {
        for (boolean pin : new boolean[]{false, true}) {
            prefs.edit().putBoolean("enable_pin", pin).putString("pin_password", "1357").commit();
            // Pausing alone must not finish the screen, whether the PIN is off or on and set.
            assertFalse(Robolectric.buildActivity(SettingsActivity.class).setup().pause().get().isFinishing());
        }
    }

    private static void press(PinActivity pin, String digits) {
        // For each digit, every key in every keypad row whose label equals it is clicked.
        // pinLockView's children must be rows of Buttons for the casts to hold.
        for (char digit : digits.toCharArray()) {
            for (int r = 0; r < pin.pinLockView.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) pin.pinLockView.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    Button key = (Button) row.getChildAt(k);
                    if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
                }
            }
        }
    }

    private static void coveredAfter300ms(ActivityController<?> c) {
        // Pauses and stops the activity, then lets 300 ms of main-looper time pass so work it
        // posts with a delay while covered gets to run.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** App opened with a PIN -> PIN screen; wrong PIN refused; right PIN returns, and the app goes on unlocked. */
    @Test
    public void pinLockOnOpen() {
        prefs.edit().putBoolean("enable_pin", true).putString("pin_password", "2580").commit();
        // Opening the first screen with the PIN on starts PinActivity, and the list is then
        // covered by it.
        ActivityController<EmiListActivity> screen = Robolectric.buildActivity(EmiListActivity.class).setup();
        Intent pinIntent = started(screen.get());
        assertEquals(PinActivity.class.getName(), pinIntent.getComponent().getClassName());
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, pinIntent).setup().get();
        coveredAfter300ms(screen);

        press(pin, "2581");
        // A wrong PIN shows the hint and keeps the PIN screen.
        assertEquals("Wrong PIN, try again", pin.hintView.getText().toString());
        assertFalse(pin.isFinishing());
        press(pin, "2580");
        assertTrue(pin.isFinishing());
        // Back on the list after unlocking, no new PIN screen is started.
        screen.restart().resume();
        assertNull(started(screen.get()));

        screen.get().findViewById(R.id.fab).performClick();
        ActivityController<EmiActivity> form = Robolectric.buildActivity(EmiActivity.class, started(screen.get())).setup();
        // The list is now covered by the form, which opened without a PIN because the app is
        // unlocked.
        coveredAfter300ms(screen);
        assertNull("unlocked app asks again on the next screen", started(form.get()));

        coveredAfter300ms(form); // the app goes to the background and is opened again
        form.restart().resume();
        // Reopened after being covered with no other screen of the app in front, the form starts
        // PinActivity again.
        assertEquals(PinActivity.class.getName(), started(form.get()).getComponent().getClassName());
    }

    /** When the PIN screen shows, and PinLockCallback's check against "pin_password". */
    @Test
    public void pinCheck() {
        // With the PIN on but no "pin_password" stored, no four digits can unlock the screen.
        prefs.edit().putBoolean("enable_pin", true).commit();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        press(pin, "0000");
        assertFalse("no PIN saved: nothing opens it", pin.isFinishing());
        prefs.edit().putString("pin_password", "0000").commit();
        press(pin, "0001");
        assertFalse(pin.isFinishing());
        press(pin, "0000"); // the keypad was cleared after the wrong PIN
        assertTrue(pin.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings opened as the first screen is locked too.
        assertEquals(PinActivity.class.getName(), started(settings).getComponent().getClassName());
        AppController.openCount = 1; // a screen of the app is already open
        assertNull(started(Robolectric.buildActivity(EmiListActivity.class).setup().get()));
        AppController.openCount = 0;
        prefs.edit().putBoolean("enable_pin", false).commit();
        // With the PIN switched off, no lock screen starts.
        assertNull(started(Robolectric.buildActivity(EmiListActivity.class).setup().get()));
    }
}
