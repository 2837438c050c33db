/*
 * Drives the currency screens through the UI: it opens the currency list from home's drawer, adds
 * currencies through the add dialog, and taps rows to open each currency's transaction list. The
 * helpers chain screens by reading the intent the last screen started and then building the next
 * activity from that intent. Each step therefore gets the extras that a real launch would carry.
 * The tall screen lets the lists lay out every row that the tests read.
 */
package com.bralanor.billingapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.CurrencyActivity;
import com.bralanor.billingapp.activities.CurrencyTransactionsActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.ui.FloatingEditText;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drawer -> currency types; list, add, tap -> that currency's transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CurrencyTest {

    @Test
    public void currenciesListAddAndOpenTransactions() {
        Db.seed();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_currencyTypes, 0);
        CurrencyActivity screen = next(home, CurrencyActivity.class);
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        // Rows come newest first, so Euro, the last of the three seeded currencies, heads the
        // list.
        assertEquals("Euro(€)", Db.text(screen.recyclerView, 0, R.id.tvTitle));

        // A title that is blank after trimming fails on the title field, and an empty symbol fails
        // on the symbol field; neither adds a row, as the unchanged count of 3 shows.
        assertEquals(screen.getString(R.string.please_select_currency_title), add(screen, " ", "¥").getError());
        assertEquals(screen.getString(R.string.please_select_currency_symbol), add(screen, "Yen", "").getError());
        assertEquals(3, Db.s().getCurrencyTypesDao().count());
        add(screen, "Yen", "¥");
        // Yen becomes the fourth row of the table and, as the newest, moves to the top of the
        // list.
        assertEquals("¥", Db.s().getCurrencyTypesDao().load(4L).getSymbol());
        assertEquals(4, screen.recyclerView.getAdapter().getItemCount());
        assertEquals("Yen", Db.text(screen.recyclerView, 0, R.id.tvTitle));

        // rows: Yen, Euro, Rupee (primary), Dollar
        assertEquals("Indian Rupee(₹)|Bob Bob Bob Bob Bob Bob Bob Bob Ann Ann ", open(screen, 2));
        assertEquals("US Dollars($)|Cal Cal ", open(screen, 3));
        // Yen has no entries, so its list is hidden and only the title is left.
        assertEquals("Yen|", open(screen, 0));
    }

    /** Fills the add dialog, presses OK; gives the field to carry the error. */
    static FloatingEditText add(CurrencyActivity screen, String title, String symbol) {
        shadowOf(screen).clickMenuItem(R.id.action_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        FloatingEditText titleField = dialog.findViewById(R.id.fetTitle), symbolField = dialog.findViewById(R.id.fetCurrencySymbol);
        titleField.setText(title);
        symbolField.setText(symbol);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the OK press posted to the main thread before the caller checks the
        // database or the list.
        ShadowLooper.idleMainLooper();
        // The title field is picked whenever the trimmed title is blank, so a call with both
        // fields blank expects the title error.
        return title.trim().isEmpty() ? titleField : symbolField;
    }

    /** Taps a currency row; gives the opened screen's title and its rows' customer names. */
    static String open(CurrencyActivity screen, int position) {
        Db.row(screen.recyclerView, position).performClick();
        CurrencyTransactionsActivity list = next(screen, CurrencyTransactionsActivity.class);
        StringBuilder names = new StringBuilder(((TextView) list.findViewById(R.id.titleLatest)).getText() + "|");
        RecyclerView rows = list.transactionsList;
        // An empty list is hidden, so the visibility check ends the loop before it asks for rows
        // that were never laid out.
        for (int i = 0; rows.getVisibility() == RecyclerView.VISIBLE && i < rows.getAdapter().getItemCount(); i++) {
            names.append(Db.text(rows, i, R.id.tvCustomerName)).append(' ');
        }
        return names.toString();
    }

    /**
     * Runs pending main-thread work so that the click's start request is recorded. It then checks
     * that the request targets screen and builds that activity from the same intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
