package com.bralanor.billingapp.customers;

import static com.bralanor.billingapp.customers.Ledger.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.utils.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The rules under the customer jobs: the six sort orders and the customer balance. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRulesTest {

    @Test
    public void sixSortOrdersAreChosenSavedAndKept() {
        firstRun();
        Customer asha = customer("Asha", 0);
        entry(asha, "300", true, 9, false);
        entry(asha, "100", false, 5, false);
        entry(asha, "999", true, 0, true);
        entry(customer("Bina", 0), "50", false, 1, false);
        entry(customer("Chetan", 0), "100", true, 10, false);

        HomeActivity home = customersTab();
        assertEquals(Arrays.asList("Asha", "Bina", "Chetan"), column(home, R.id.tvName));
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Bina", "Chetan", "Asha"),   // low amount first
                Arrays.asList("Asha", "Chetan", "Bina"),   // high amount first
                Arrays.asList("Asha", "Bina", "Chetan"),   // A to Z
                Arrays.asList("Chetan", "Bina", "Asha"),   // Z to A
                Arrays.asList("Chetan", "Asha", "Bina"),   // last transaction, oldest first
                Arrays.asList("Bina", "Asha", "Chetan"));  // last transaction, newest first
        String[] titles = home.getResources().getStringArray(R.array.sorting_values_customers);
        for (int i = 1; i <= 6; i++) {
            shadowOf(home).clickMenuItem(R.id.action_sort);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(titles[i], expected.get(i - 1), column(home, R.id.tvName));
            assertEquals(titles[i], Preference.getInstance().getString(home, "customer_sorting", null));
        }
        // The saved order is used by the next home screen.
        assertEquals(expected.get(5), column(customersTab(), R.id.tvName));
    }

    @Test
    public void balanceIsCreditsMinusDebitsOfLiveEntries() {
        firstRun();
        Customer a = customer("A", 0);
        Customer b = customer("B", 0);
        Customer c = customer("C", 0);
        entry(a, "10.5", true, 3, false);
        entry(a, "20", true, 2, false);
        entry(a, "5.25", false, 1, false);
        CreditDebit gone = entry(a, "100", false, 0, false);
        entry(b, "7", false, 1, false);
        entry(b, "40", true, 1, true);
        assertEquals(-74.75, a.getCustomerBalance(), 1e-9);
        gone.setIsDeleted(true);
        db().getCreditDebitDao().update(gone);
        assertEquals(25.25, a.getCustomerBalance(), 1e-9);
        assertEquals(-7, b.getCustomerBalance(), 1e-9);
        assertEquals(0, c.getCustomerBalance(), 1e-9);
        assertEquals("c5.25", a.getLastTransaction().getComment());
        assertNull(c.getLastTransaction());
    }
}
