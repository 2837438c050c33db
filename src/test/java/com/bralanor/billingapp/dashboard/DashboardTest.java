/*
 * Checks the home screen's first page: the primary balance, the cards for the other currencies and
 * the latest-transactions list. It also checks that each tap starts the right screen with the
 * right id. A tap is judged only by the intent it records, and the started screens are never
 * built.
 */
package com.bralanor.billingapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.CurrencyTransactionsActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.TransactionDetailActivity;
import com.bralanor.billingapp.fragments.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The dashboard, page 0 of home. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void dashboardShowsBalancesAndLatestAndOpensThem() {
        Db.seed();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(0, home.viewPager.getCurrentItem());
        DashboardFragment dashboard = (DashboardFragment) home.fragments.get(0);
        ShadowActivity shadow = shadowOf(home);

        assertEquals("110 Indian Rupee(₹)", dashboard.balanceText.getText().toString());
        dashboard.balanceText.performClick();
        // The primary currency is INR, which has id 2.
        opened(shadow.getNextStartedActivity(), CurrencyTransactionsActivity.class, "currency", 2);

        RecyclerView cards = dashboard.currencyList;
        assertEquals(2, cards.getAdapter().getItemCount());
        // Cards show the amount without its sign; a positive balance reads Advance and a negative
        // one reads Due, as with USD's 50 and EUR's -30.
        assertEquals("US Dollars($) $50 Advance", card(cards, 0));
        assertEquals("Euro(€) €30 Due", card(cards, 1));
        Db.row(cards, 1).performClick();
        opened(shadow.getNextStartedActivity(), CurrencyTransactionsActivity.class, "currency", 3);

        RecyclerView latest = dashboard.transactionList;
        // There are 13 live entries, but the list holds 10 of them.
        assertEquals(10, latest.getAdapter().getItemCount());
        assertEquals("Bob", Db.text(latest, 0, R.id.tvCustomerName));
        // Bob's row carries the rupee symbol, and Bob's currency is INR.
        assertEquals("₹5", Db.text(latest, 0, R.id.tvBalance));
        assertEquals("Credit", Db.text(latest, 0, R.id.tvStatus));
        assertEquals("just now", Db.text(latest, 0, R.id.tvLastTransactionDate));
        Db.row(latest, 0).performClick();
        // 14 is Bob's last entry, the seed's fourteenth insert; the deleted entry still takes id
        // 3.
        opened(shadow.getNextStartedActivity(), TransactionDetailActivity.class, "credit", 14);
        Db.row(latest, 0).findViewById(R.id.ivUserImage).performClick();
        opened(shadow.getNextStartedActivity(), AddCustomerActivity.class, "customerId", Db.bob);
    }

    static String card(RecyclerView cards, int i) {
        return Db.text(cards, i, R.id.tvCurrencyName) + " " + Db.text(cards, i, R.id.tvBalance) + " " + Db.text(cards, i, R.id.tvStatus);
    }

    /**
     * The extra is read with -1 as its default, so a missing extra fails for any id the seed hands
     * out.
     */
    static void opened(Intent intent, Class<?> screen, String extra, long value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getLongExtra(extra, -1));
    }
}
