/*
 * Checks that the language stored under the "lang" preference sets the locale of the screens that
 * follow. It checks both the resources configuration and Locale.getDefault, and it checks a date
 * rendered on the add-transaction screen. One test sets the language through the first-run screen.
 * The other writes the preference directly for each code before building the screens.
 */
package com.bralanor.billingapp.start;

import static org.junit.Assert.*;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    static void assertLocale(Locale expected, Activity screen) {
        assertEquals(expected, screen.getResources().getConfiguration().getLocales().get(0));
        // Also requires the process default locale to match, so formatting that relies on the
        // default follows the chosen language.
        assertEquals(expected, Locale.getDefault());
    }

    /** The add-transaction screen shows today's date in the chosen locale. */
    static void assertDateIn(Locale expected) {
        AddCreditDebitActivity add = Robolectric.buildActivity(AddCreditDebitActivity.class).setup().get();
        assertLocale(expected, add);
        String date = ((TextView) add.findViewById(R.id.fetDate)).getText().toString();
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", expected).format(new Date()), date);
    }

    /** The language chosen on the first-run screen is the locale of the screens after it. */
    @Test
    public void chosenLanguageIsTheLocaleOfTheNextScreens() {
        ChooseAppLanguageActivity choose = Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get();
        choose.tvPunjabi.performClick();
        choose.btnContinue.performClick();
        Locale punjabi = new Locale("pa", "IN");
        assertLocale(punjabi, Ui.next(choose, SetupBackupActivity.class));
        assertDateIn(punjabi);
        // Guards the date check: the Punjabi month abbreviation must differ from the English one,
        // or an English-formatted date would also pass.
        assertNotEquals(new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date()),
                new SimpleDateFormat("MMM", punjabi).format(new Date()));
    }

    /** gu, hi and hu (Hinglish) also take the region IN; en stays without a region, in both copies of the rule. */
    @Test
    public void indianLanguagesTakeRegionInAndEnglishNone() {
        for (String code : new String[]{"gu", "hi", "hu", "en"}) {
            // commit writes synchronously, so the preference is stored before the screens below
            // read it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", code).commit();
            // Every code except "en" is expected with region IN; "en" gets no region.
            Locale expected = code.equals("en") ? new Locale("en") : new Locale(code, "IN");
            assertDateIn(expected);
            assertLocale(expected, Robolectric.buildActivity(SetupBackupActivity.class).setup().get());
        }
    }
}
