/*
 * Writes test rows through the app's DAO session and reads text back out of the screens' lists.
 * seed creates a fixed set of currencies, customers and entries whose ids the tests hard-code, so
 * it expects empty tables. The static fields keep the ids of the customers that tests name
 * directly.
 */
package com.bralanor.billingapp.dashboard;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.DaoSession;

import org.robolectric.Robolectric;

import java.util.Date;

/** Rows for the tests of this package, written through the app's own DAOs. */
final class Db {
    /** Currencies USD 1, INR 2 (primary), EUR 3; customers Ann (none), Bob (INR), Cal (USD), Dee (EUR). */
    static long ann, bob, cal;

    static DaoSession s() {
        return AppController.getInstance().getDaoSession();
    }

    /**
     * Inserts with a null id so that the database assigns one, and returns that new id.
     */
    static long currency(String title, String symbol) {
        return s().getCurrencyTypesDao().insert(new CurrencyTypes(null, title, symbol));
    }

    /**
     * currency is a currency id, and 0 means the customer has none.
     */
    static long customer(String name, long currency) {
        return s().getCustomerDao().insert(new Customer(null, name, null, null, null, currency, null, false, new Date()));
    }

    static long entry(long customer, String amount, boolean credit, boolean deleted) {
        Date now = new Date();
        // Both dates get the same instant, and the comment is "c" followed by the amount.
        return s().getCreditDebitDao().insert(new CreditDebit(null, customer, amount, credit, "c" + amount, now, now, deleted));
    }

    /**
     * commit() writes synchronously, so the language and the primary currency are set before any
     * screen reads them.
     */
    static void primary(long id) {
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putString("lang", "en").putString("PrimaryCurrency", String.valueOf(id)).commit();
    }

    /** Primary balance 150 - 80 + 8 * 5 = 110, USD +50, EUR -30; 13 live entries, Bob's last (id 14). */
    static void seed() {
        currency("US Dollars($)", "$");
        primary(currency("Indian Rupee(₹)", "₹"));
        currency("Euro(€)", "€");
        // Customer ids follow insertion order as well: Ann 1, Bob 2, Cal 3, Dee 4. The 2, 1 and 3
        // passed below are currency ids.
        ann = customer("Ann", 0);
        bob = customer("Bob", 2);
        cal = customer("Cal", 1);
        long dee = customer("Dee", 3);
        entry(ann, "150", true, false);
        entry(ann, "80", false, false);
        // Ann's deleted credit takes id 3, which shifts Bob's eight entries to ids 7 through 14.
        entry(ann, "999", true, true);
        entry(cal, "70", true, false);
        entry(cal, "20", false, false);
        entry(dee, "30", false, false);
        for (int i = 0; i < 8; i++) entry(bob, "5", true, false);
    }

    static View row(RecyclerView list, int position) {
        // Only rows the list has laid out have a view holder, and any other position gives null,
        // so this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A fragment nothing in the app hosts, in a plain activity. */
    static <F extends Fragment> F host(F fragment) {
        // commitNow runs the add at once, so the fragment's view exists by the time it is
        // returned.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
