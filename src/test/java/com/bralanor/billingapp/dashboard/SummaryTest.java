/*
 * Checks SummaryFragment's figures for customers with no currency, read back as a single
 * space-joined string of its seven text views.
 */
package com.bralanor.billingapp.dashboard;

import static org.junit.Assert.assertEquals;

import com.bralanor.billingapp.fragments.SummaryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SummaryFragment in an activity (nothing in the app hosts it). */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Test
    public void summaryShowsTotalsAndCustomerCounts() {
        long ann = Db.customer("Ann", 0), bob = Db.customer("Bob", 0), cal = Db.customer("Cal", 0);
        Db.entry(ann, "100", true, false);
        Db.entry(ann, "30", false, false);
        Db.entry(ann, "500", false, true);
        Db.entry(bob, "20", true, false);
        Db.entry(bob, "50", false, false);
        Db.entry(cal, "10", true, false);
        Db.entry(cal, "10", false, false);
        // credits, debits, total, balance; customers in credit, in debit, both
        assertEquals("130 90 220 40 1 1 2", texts(Db.host(new SummaryFragment())));
    }

    @Test
    public void summaryKeepsCents() {
        long ann = Db.customer("Ann", 0), bob = Db.customer("Bob", 0), cal = Db.customer("Cal", 0);
        Db.entry(ann, "10.75", true, false);
        Db.entry(ann, "5.5", true, false);
        Db.entry(bob, "0.5", true, false);
        Db.entry(cal, "0.25", false, false);
        // Credits are 10.75 + 5.5 + 0.5 = 16.75 and the balance is 16.75 - 0.25 = 16.5; cents are
        // kept but trailing zeros are not, as the total of 17 shows.
        assertEquals("16.75 0.25 17 16.5 2 1 3", texts(Db.host(new SummaryFragment())));
    }

    /**
     * BalanceRulesTest reads the fragment through this same order.
     */
    static String texts(SummaryFragment s) {
        return s.creditsText.getText() + " " + s.debitsText.getText() + " " + s.totalText.getText() + " "
                + s.balanceText.getText() + " " + s.creditCustomersText.getText() + " "
                + s.debitCustomersText.getText() + " " + s.customerTotalText.getText();
    }
}
