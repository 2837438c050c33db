/*
 * Checks the checklist screen against the stored isCheckListed flag. Three customers are inserted
 * and the screen is reached from the drawer. Every tap, confirmation, reset and search is then
 * followed by a fresh read from the Customer table. firstRun and confirm are package-level so
 * NotesGridTest can reuse them.
 */
package com.bralanor.billingapp.notes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.CheckListActivity;
import com.bralanor.billingapp.activities.ChooseAppLanguageActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Date;

/** Drawer -> checklist; check in, uncheck after confirm, reset all, search. */
@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

    /** The first run's language screen: Continue stores "lang", "PrimaryCurrency" and the currencies. */
    static void firstRun() {
        // Builds the language screen with its default choice and presses Continue. Idling lets
        // work posted by the click finish before the test goes on.
        Activity choose = Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get();
        choose.findViewById(R.id.btnContinue).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the positive button of the latest dialog, whatever opened it, then idles so its
     * effects land.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(CheckListActivity a, int i) {
        // Advancing the main looper by 200 ms runs list updates posted with a delay before a
        // holder is looked up. A position that is not laid out has no holder, and itemView then
        // throws.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return a.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    private static TextView name(View row) {
        return row.findViewById(R.id.tvCustomerName);
    }

    /**
     * Unbounded scan by name. If no row matches, it stops when a position has no holder, with a
     * NullPointerException.
     */
    private static View row(CheckListActivity a, String name) {
        for (int i = 0; ; i++) if (name(row(a, i)).getText().toString().equals(name)) return row(a, i);
    }

    private static boolean checked(String name) {
        CustomerDao dao = AppController.getInstance().getDaoSession().getCustomerDao();
        // Clearing the identity scope makes the query read the row from the database instead of
        // returning an entity cached in the session.
        dao.detachAll();
        return dao.queryBuilder().where(CustomerDao.Properties.Name.eq(name)).unique().getIsCheckListed();
    }

    @Test
    public void checklistFromDrawer() {
        firstRun();
        CustomerDao dao = AppController.getInstance().getDaoSession().getCustomerDao();
        for (String name : new String[]{"Anna", "Bob", "Joanna"})
            dao.insert(new Customer(null, name, "", "", "", 1, null, false, new Date()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_checklist, 0);
        // The drawer item was fired through performIdentifierAction, which runs the menu's
        // selection callback as a tap would; the intent it started is read here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckListActivity.class.getName(), next.getComponent().getClassName());
        CheckListActivity list = Robolectric.buildActivity(CheckListActivity.class, next).setup().get();

        // Tap Anna: checked in, struck through and sorted last.
        row(list, 0).performClick();
        // Anna is at position 0 before the tap; afterwards she moves to position 2, the end of the
        // three rows.
        assertTrue(checked("Anna"));
        TextView last = name(row(list, 2));
        assertEquals("Anna", last.getText().toString());
        assertTrue((last.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(0, name(row(list, 0)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // Check Bob too; tap the checked Anna -> confirm -> only Anna unchecked.
        row(list, "Bob").performClick();
        // Tapping an already checked row only asks. The flag stays set until the dialog is
        // confirmed.
        row(list, "Anna").performClick();
        assertTrue(checked("Anna"));
        confirm();
        assertFalse(checked("Anna"));
        assertTrue(checked("Bob"));
        // Bob is now the only checked customer, so he is the one sorted last.
        assertEquals("Bob", name(row(list, 2)).getText().toString());

        // Reset all -> confirm -> nobody checked.
        shadowOf(list).clickMenuItem(R.id.action_reset);
        confirm();
        assertFalse(checked("Bob") || checked("Anna") || checked("Joanna"));

        // Search by name part.
        list.searchView.setQuery("ann", false);
        // "ann" matches both Anna and Joanna, so the search matches any part of the name
        // regardless of case.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        list.searchView.setQuery("zed", false);
        // With no match the no-data image is shown; an empty query brings back all three.
        assertEquals(View.VISIBLE, list.noDataImage.getVisibility());
        list.searchView.setQuery("", false);
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
    }
}
