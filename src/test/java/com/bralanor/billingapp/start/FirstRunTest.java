/*
 * Walks the whole first run from the launcher intent to Home, then checks that later starts skip
 * the setup screens. Every screen change goes through Ui.next, which pops the intent the previous
 * activity started and builds the target from it. Along the way the test asserts the stored
 * language and currency preferences, the seeded currency rows and the skip-confirmation dialog on
 * the backup screen.
 */
package com.bralanor.billingapp.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;
import com.bralanor.billingapp.models.CurrencyTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /** The first run: launcher -> intro -> language and currency -> backup setup -> home. */
    @Test
    public void firstRunLeadsFromLauncherThroughIntroLanguageAndBackupSetupToHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent of the package must resolve to SplashActivity, so this also checks
        // the manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());

        IntroActivity intro = Ui.next(splash, IntroActivity.class);
        View next = Ui.find(intro.getWindow().getDecorView(), "Next");
        View done = Ui.find(intro.getWindow().getDecorView(), "Done");
        int slides = 1;
        // Taps Next until Done shows, counting the slides from 1; the cap of 20 stops the loop if
        // Done never appears. Seven taps end the loop with slides at 8, so the intro has eight
        // slides.
        for (; done.getVisibility() != View.VISIBLE && slides < 20; slides++) next.performClick();
        assertEquals(8, slides);
        done.performClick();

        ChooseAppLanguageActivity choose = Ui.next(intro, ChooseAppLanguageActivity.class);
        choose.tvGujarati.performClick();
        assertEquals("સ્વાગત છે", choose.tvTitle.getText().toString());
        // Position 1 is the second spinner entry, which is stored as PrimaryCurrency "2" and
        // matches the id 2 of the "Indian Rupee(₹)" row checked below.
        choose.spCurrency.setSelection(1);
        choose.btnContinue.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("gu", prefs.getString("lang", null));
        assertEquals("2", prefs.getString("PrimaryCurrency", null));
        List<CurrencyTypes> currencies = AppController.getInstance().getDaoSession().getCurrencyTypesDao().loadAll();
        // Continue has seeded seven currency rows.
        assertEquals(7, currencies.size());
        assertEquals("Indian Rupee(₹)", currencies.get(1).getTitle());
        assertEquals(2L, (long) currencies.get(1).getId());

        SetupBackupActivity setup = Ui.next(choose, SetupBackupActivity.class);
        // Skip, then Cancel (a change of mind): setup stays.
        setup.findViewById(R.id.tvSkip).performClick();
        // Cancel on the skip confirmation must neither start a screen nor finish setup.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertFalse(setup.isFinishing());
        setup.findViewById(R.id.tvSkip).performClick();
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(setup.isFinishing());
        HomeActivity home = Ui.next(setup, HomeActivity.class);
        assertFalse(home.isFinishing());
        // Home's pager holds four pages, one per bottom tab.
        assertEquals(4, home.viewPager.getAdapter().getCount());

        // Later starts skip the intro and the language screen.
        Ui.next(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), HomeActivity.class);
        Ui.next(Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get(), HomeActivity.class);
    }
}
