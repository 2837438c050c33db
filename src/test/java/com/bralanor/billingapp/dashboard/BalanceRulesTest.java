/*
 * Checks the balance rules on rows from Db: each currency's total from CurrencyTypesDao, the
 * dashboard's primary balance text and its card count, and SummaryFragment's totals before and
 * after new entries arrive.
 */
package com.bralanor.billingapp.dashboard;

import static org.junit.Assert.assertEquals;

import com.bralanor.billingapp.fragments.DashboardFragment;
import com.bralanor.billingapp.fragments.SummaryFragment;
import com.bralanor.billingapp.models.CurrencyTypesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The balance rules the dashboard, currencies and summary rest on. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRulesTest {

    @Test
    public void currencyBalances() {
        Db.seed();
        // A deleted debit of 1000 for Cal, so USD staying at 70 - 20 = 50 shows that deleted
        // entries are skipped.
        Db.entry(Db.cal, "1000", false, true);
        // Yen gets id 4, and Kim's credit and debit of 25 cancel out, which leaves Yen at zero.
        long yen = Db.currency("Yen", "¥"), kim = Db.customer("Kim", yen);
        Db.entry(kim, "25", true, false);
        Db.entry(kim, "25", false, false);
        CurrencyTypesDao dao = Db.s().getCurrencyTypesDao();
        // deleted entries and other currencies' customers left out; the primary's without Ann (none)
        assertEquals(50, dao.load(1L).getCurrencyBalance(), 0);
        assertEquals(40, dao.load(2L).getCurrencyBalance(), 0);
        assertEquals(-30, dao.load(3L).getCurrencyBalance(), 0);
        assertEquals(0, dao.load(yen).getCurrencyBalance(), 0);

        // the dashboard's primary balance counts customers with no currency; a zero one gets no card
        DashboardFragment dashboard = Db.host(new DashboardFragment());
        // 110 is Bob's 40 plus Ann's 150 - 80, because customers with no currency count toward the
        // primary here; USD and EUR are the two cards.
        assertEquals("110 Indian Rupee(₹)", dashboard.balanceText.getText().toString());
        assertEquals(2, dashboard.currencyTypes.size());
        // whole numbers, half to even, sign kept
        Db.entry(Db.ann, "122.5", false, false);
        dashboard.refresh();
        // 110 - 122.5 = -12.5, which rounds to -12.
        assertEquals("-12 Indian Rupee(₹)", dashboard.balanceText.getText().toString());
        Db.entry(Db.bob, "2", true, false);
        dashboard.refresh();
        // -12 + 2 = -10.5, which goes to -10 and not to -11.
        assertEquals("-10 Indian Rupee(₹)", dashboard.balanceText.getText().toString());
    }

    @Test
    public void summarySums() {
        new SummaryFragment().setUserVisibleHint(true); // before its view: no refresh
        long ann = Db.customer("Ann", 0), bob = Db.customer("Bob", 0);
        Db.entry(bob, "70", true, true);
        SummaryFragment summary = Db.host(new SummaryFragment());
        // Bob's only entry is deleted, so every sum and every customer count is zero.
        assertEquals("0 0 0 0 0 0 0", SummaryTest.texts(summary));

        Db.entry(ann, "40", false, false);
        Db.entry(bob, "15", true, false);
        // A fragment that has a view refreshes on the hint; 15 - 40 = -25, with Bob in credit and
        // Ann in debit.
        summary.setUserVisibleHint(true);
        assertEquals("15 40 55 -25 1 1 2", SummaryTest.texts(summary));
    }
}
