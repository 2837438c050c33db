/*
 * Drives Home's bottom tabs, pager swipes, drawer items and the double-Back exit. The openHome
 * step before each test completes first run and builds a fresh Home. assertPage checks that the
 * pager and the bottom menu agree. Animations are run by drawing frames with Ui.frames, and time
 * is moved with Ui.idle, so timing-based behaviour such as the two-second exit window is tested
 * without real waiting.
 */
package com.bralanor.billingapp.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {
    /**
     * Rebuilt before each test by openHome.
     */
    HomeActivity home;

    @Before
    public void openHome() {
        Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get().btnContinue.performClick();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles 300 ms so work that Home posts after setup has run before any assert.
        Ui.idle(300);
    }

    /**
     * Passes only if the pager is on page and exactly the menu item itemId is checked, with every
     * other item unchecked.
     */
    void assertPage(int page, int itemId) {
        assertEquals(page, home.viewPager.getCurrentItem());
        Menu menu = home.bottomNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) assertEquals(menu.getItem(i).getItemId() == itemId, menu.getItem(i).isChecked());
    }

    /** Bottom tabs and swipes switch the pages and mark the tab; drawer items; double Back exits. */
    @Test
    public void tabsSwipesDrawerAndDoubleBack() {
        // Each pair below is a tab id and its page: summary is 0, transactions 1, customers 2 and
        // notes 3.
        assertPage(2, R.id.nav_customer); // no customer yet: the customers tab
        for (int[] tab : new int[][]{{R.id.nav_transactions, 1}, {R.id.nav_summary, 0}, {R.id.nav_notes, 3}}) {
            home.bottomNavigation.findViewById(tab[0]).performClick();
            // Draws frames for 500 ms so the pager's smooth scroll reaches the target page before
            // the check.
            Ui.frames(home, 500);
            assertPage(tab[1], tab[0]);
        }
        // Drags 70% of the pager width, far enough to change the page. A positive drag moves from
        // notes (3) back to customers (2), and a negative one moves forward again.
        int width = home.viewPager.getWidth() * 7 / 10;
        assertTrue(width > 0);
        for (int[] swipe : new int[][]{{width, 2, R.id.nav_customer}, {-width, 3, R.id.nav_notes}}) {
            home.viewPager.beginFakeDrag();
            // Ten steps spaced 16 ms apart give the fake drag a velocity, as a real swipe would.
            for (int i = 0; i < 10; i++) {
                Ui.idle(16);
                home.viewPager.fakeDragBy(swipe[0] / 10f);
            }
            home.viewPager.endFakeDrag();
            Ui.frames(home, 500);
            assertPage(swipe[1], swipe[2]);
        }

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        for (Object[] item : new Object[][]{{R.id.nav_emi, EmiListActivity.class}, {R.id.nav_checklist, CheckListActivity.class},
                {R.id.nav_currencyTypes, CurrencyActivity.class}, {R.id.nav_settings, SettingsActivity.class}}) {
            drawer.openDrawer(GravityCompat.START);
            Ui.frames(home, 500);
            // Each drawer item must start its screen and also close the drawer.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            Ui.frames(home, 500);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // The first Back only shows a toast; a second Back soon after finishes Home.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Back closes an open drawer first; a second Back later than 2 s only warns again. */
    @Test
    public void backClosesDrawerAndExitNeedsTwoPressesWithinTwoSeconds() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Ui.frames(home, 500);
        // With the drawer open, Back closes it and shows no exit toast.
        home.onBackPressed();
        Ui.frames(home, 500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());
        home.onBackPressed();
        // Waiting 2100 ms lets the two-second window lapse, so the next press warns again (the
        // second toast) instead of exiting.
        Ui.idle(2100);
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
