package com.bralanor.billingapp.customers;

import static com.bralanor.billingapp.customers.Ledger.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.AttachmentsActivity;
import com.bralanor.billingapp.activities.CustomerTransactionsActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.utils.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 7: a tapped customer's statement: totals, next/previous in the list's order, share, edit, attachments. */
@RunWith(RobolectricTestRunner.class)
public class CustomerStatementTest {

    private static String header(CustomerTransactionsActivity s) {
        ShadowLooper.idleMainLooper();
        return text(s, R.id.tvCustomerName) + " " + text(s, R.id.tvCreditAmount) + " "
                + text(s, R.id.tvDebitAmount) + " " + text(s, R.id.tvBalanceAmount);
    }

    private static String text(CustomerTransactionsActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static Intent next(CustomerTransactionsActivity s, int menuItem) {
        shadowOf(s).clickMenuItem(menuItem);
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void statement() {
        firstRun();
        Customer chetan = customer("Chetan", 0);
        Customer asha = customer("Asha", 0);
        entry(asha, "500", true, 3, false);
        entry(asha, "200", false, 2, false);
        entry(asha, "70", true, 1, true);
        Customer bina = customer("Bina", 0);
        entry(bina, "40", true, 2, false);
        entry(bina, "100", false, 1, false);
        Preference.getInstance().saveString(AppController.getInstance(), "customer_sorting", "Name (A to Z)");

        HomeActivity home = customersTab();
        list(home).getChildAt(1).performClick();
        CustomerTransactionsActivity s = Robolectric.buildActivity(CustomerTransactionsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Bina 40 100 -60", header(s));

        Intent mail = next(s, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        for (String line : new String[]{"Name: Bina", "Balance: ₹-60", "Total Credit: ₹40",
                "Total Debit: ₹100", "Total Balance: ₹-60", "c40", "c100"}) {
            assertTrue(line, body.contains(line));
        }

        s.findViewById(R.id.previous).performClick();
        assertEquals("Asha 500 200 300", header(s));
        assertEquals(View.GONE, s.findViewById(R.id.previous).getVisibility());
        s.findViewById(R.id.next).performClick();
        s.findViewById(R.id.next).performClick();
        assertEquals("Chetan 0 0 0", header(s));
        assertEquals(View.GONE, s.findViewById(R.id.next).getVisibility());

        Intent edit = next(s, R.id.action_edit);
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) chetan.getCustomerId(), edit.getLongExtra("customerId", -1));
        Intent files = next(s, R.id.action_attachment);
        assertEquals(AttachmentsActivity.class.getName(), files.getComponent().getClassName());
        assertEquals((long) chetan.getCustomerId(), files.getLongExtra("customerId", -1));
    }
}
