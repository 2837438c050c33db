package com.bralanor.billingapp.customers;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.DaoSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Shared set-up of the customer tests: the first run's state, ledger rows, the customers tab. */
final class Ledger {
    static final long DAY = 86_400_000L;

    static DaoSession db() {
        return AppController.getInstance().getDaoSession();
    }

    /** What the first run leaves: a language, currencies and the primary one (rupee, id 2). */
    static void firstRun() {
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putString("lang", "en").putString("PrimaryCurrency", "2").commit();
        db().getCurrencyTypesDao().insert(new CurrencyTypes(null, "US Dollars($)", "$"));
        db().getCurrencyTypesDao().insert(new CurrencyTypes(null, "Indian Rupee(₹)", "₹"));
        db().getCurrencyTypesDao().insert(new CurrencyTypes(null, "Euro(€)", "€"));
    }

    static Customer customer(String name, long currency) {
        Customer c = new Customer(null, name, "", "", "", currency, "", false,
                new Date(System.currentTimeMillis() - 30 * DAY));
        db().getCustomerDao().insert(c);
        return c;
    }

    /** An entry of the customer, created daysAgo days ago. */
    static CreditDebit entry(Customer c, String amount, boolean credit, int daysAgo, boolean deleted) {
        Date when = new Date(System.currentTimeMillis() - daysAgo * DAY);
        CreditDebit e = new CreditDebit(null, c.getCustomerId(), amount, credit, "c" + amount, when, when, deleted);
        db().getCreditDebitDao().insert(e);
        return e;
    }

    /** Home opened and switched to the customers tab with its bottom button. */
    static HomeActivity customersTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.bottomNavigation.findViewById(R.id.nav_customer).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    static RecyclerView list(HomeActivity home) {
        RecyclerView rv = home.customersFragment.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    /** The text of view id in each row of the customer list. */
    static List<String> column(HomeActivity home, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = list(home);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private Ledger() {
    }
}
