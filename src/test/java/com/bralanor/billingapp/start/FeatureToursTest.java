/*
 * Checks that each spotlight tour appears only on its first visit and stays gone on later ones.
 * Home is reached the way it is after a first run, and Ui.spotlightText reads each overlay's title
 * and description. Home's tours come first, then the add-customer tour, and then the three
 * statement-screen tours, which show one per visit. Spotlights are stored as seen across new
 * activity instances, so the steps must run in this order: reordering them changes which tour is
 * expected.
 */
package com.bralanor.billingapp.start;

import static org.junit.Assert.*;

import android.content.Intent;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;
import com.bralanor.billingapp.models.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FeatureToursTest {

    /** Each tour shows its spotlight and text on the first visit only; a tap on it taps the target. */
    @Test
    public void eachTourShowsOnceOnItsFirstVisit() {
        // Continue on the language screen finishes first-run setup, so the Home built next behaves
        // like a normal start.
        Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get().btnContinue.performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Add customer | Start by adding a customer.", Ui.spotlightText(home));
        Ui.spotlight(home).performClick();
        assertNull(Ui.spotlight(home));
        AddCustomerActivity add = Ui.next(home, AddCustomerActivity.class);
        assertEquals("Choose from your contacts | Select a contact to import it into the app.", Ui.spotlightText(add));
        // A second, fresh add-customer screen shows no overlay, which proves the tour's seen state
        // outlives the activity instance.
        assertNull(Ui.spotlightText(Robolectric.buildActivity(AddCustomerActivity.class).setup().get()));

        home.bottomNavigation.findViewById(R.id.nav_transactions).performClick();
        assertEquals("Add new transaction | Record a new transaction by choosing\ncustomer and other options.", Ui.spotlightText(home));

        // A rebuilt Home shows neither its first tour nor the transactions-tab tour, because both
        // were already seen above.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(Ui.spotlightText(home));
        home.bottomNavigation.findViewById(R.id.nav_transactions).performClick();
        assertNull(Ui.spotlightText(home));

        // The statement screen needs an existing customer: the row id returned by insert is passed
        // under the "customerId" extra.
        long id = AppController.getInstance().getDaoSession().getCustomerDao()
                .insert(new Customer(null, "Asha", "", "", "", 0, null, false, new Date()));
        Intent statement = new Intent().putExtra("customerId", id);
        String[] tours = {"Add transaction | Add transactions for your customer by pressing the button below.",
                "Add attachments | You can add documents and invoices of this customer.",
                "Share transactions | Share this transaction report with the customer.", null};
        // Each rebuild of the statement screen shows the next tour in order, and the fourth shows
        // none, so one tour is consumed per visit.
        for (String tour : tours) {
            assertEquals(tour, Ui.spotlightText(Robolectric.buildActivity(CustomerTransactionsActivity.class, statement).setup().get()));
        }
    }
}
