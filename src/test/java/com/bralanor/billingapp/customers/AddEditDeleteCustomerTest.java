package com.bralanor.billingapp.customers;

import static com.bralanor.billingapp.customers.Ledger.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Job 3: add (name required, currency), edit and delete a customer from the customers tab. */
@RunWith(RobolectricTestRunner.class)
public class AddEditDeleteCustomerTest {

    /** Opens the activity the home screen started for a result, types the name, taps Done. */
    private static AddCustomerActivity save(HomeActivity home, String name, int currencyItem) {
        Intent started = shadowOf(home).getNextStartedActivity();
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, started).setup().get();
        add.nameEditText.setText(name);
        if (currencyItem >= 0) {
            add.findViewById(R.id.llChooseCurrency).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(currencyItem);
        }
        shadowOf(add).clickMenuItem(R.id.action_done);
        if (add.isFinishing()) {
            shadowOf(home).receiveResult(started, shadowOf(add).getResultCode(), null);
        }
        return add;
    }

    @Test
    public void addEditDelete() {
        firstRun();
        HomeActivity home = customersTab();
        home.customersFragment.add.performClick();
        AddCustomerActivity add = save(home, "  ", -1);
        assertFalse(add.isFinishing());
        assertEquals("Name is required", add.nameEditText.getError().toString());
        shadowOf(home).getNextStartedActivity();

        // The same screen, now with a name and the euro: saved and listed with its symbol.
        add.nameEditText.setText("Ravi");
        add.findViewById(R.id.llChooseCurrency).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(add).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        home.customersFragment.add.performClick();
        save(home, "Anil", -1);
        assertEquals(Arrays.asList("Ravi", "Anil"), column(home, R.id.tvName));
        assertEquals(Arrays.asList("€0", "₹0"), column(home, R.id.tvBalance));

        // Edit from the avatar: the changes are kept.
        Customer ravi = db().getCustomerDao().loadAll().get(0);
        entry(ravi, "40", true, 1, false);
        list(home).getChildAt(0).findViewById(R.id.ivUserImage).performClick();
        AddCustomerActivity edit = save(home, "Ravi Kumar", 0);
        assertTrue(edit.isFinishing());
        db().clear();
        ravi = db().getCustomerDao().load(ravi.getCustomerId());
        assertEquals("Ravi Kumar", ravi.getName());
        assertEquals("$", ravi.getCurrencyTypes().getSymbol());
        assertEquals(Arrays.asList("Ravi Kumar", "Anil"), column(home, R.id.tvName));

        // Delete after confirming: its entries flagged deleted, the row gone.
        list(home).getChildAt(0).findViewById(R.id.ivUserImage).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        edit = Robolectric.buildActivity(AddCustomerActivity.class, started).setup().get();
        edit.findViewById(R.id.btnDeleteCustomer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        db().clear();
        assertNull(db().getCustomerDao().load(ravi.getCustomerId()));
        for (CreditDebit e : db().getCreditDebitDao().loadAll()) assertTrue(e.getIsDeleted());
        assertEquals(1, db().getCreditDebitDao().count());
    }
}
