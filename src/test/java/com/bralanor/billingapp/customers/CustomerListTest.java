package com.bralanor.billingapp.customers;

import static com.bralanor.billingapp.customers.Ledger.*;
import static org.junit.Assert.*;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.models.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 4: the customers tab lists balance, due/advance and last transaction per row; search. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    @Test
    public void rowsAndSearch() {
        firstRun();
        Customer mohan = customer("Mohan", 0);
        entry(mohan, "500", true, 3, false);
        entry(mohan, "200", false, 1, false);
        entry(mohan, "1000", false, 0, true);
        Customer arjun = customer("Arjun", 1);
        entry(arjun, "150", false, 5, false);
        customer("Zara", 0);

        HomeActivity home = customersTab();
        assertEquals(Arrays.asList("Mohan", "Arjun", "Zara"), column(home, R.id.tvName));
        assertEquals(Arrays.asList("₹300", "$150", "₹0"), column(home, R.id.tvBalance));
        assertEquals(Arrays.asList("Advance", "Due", "Due"), column(home, R.id.tvStatus));
        List<String> when = column(home, R.id.tvLastTransactionDate);
        assertEquals(Arrays.asList("1 day ago", "5 days ago"), when.subList(0, 2));
        assertTrue(when.get(2), when.get(2).startsWith("Added "));

        home.customersFragment.searchView.setIconified(false);
        home.customersFragment.searchView.setQuery("AR", false);
        assertEquals(Arrays.asList("Arjun", "Zara"), column(home, R.id.tvName));
        home.customersFragment.searchView.setQuery("xyz", false);
        assertEquals(0, column(home, R.id.tvName).size());
        home.customersFragment.searchView.setQuery("", false);
        assertEquals(3, column(home, R.id.tvName).size());
    }
}
