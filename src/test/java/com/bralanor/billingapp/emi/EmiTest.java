/*
 * Drives the EMI feature end to end under Robolectric. Screens are opened from the intents the
 * previous screen started, the form is filled through its public fields, and results are checked
 * both on screen and in the EmiEntry table through the shared dao. calculate, next and rows form
 * the usual path: fill the form, follow its intent to the schedule, then read the schedule
 * adapter's rows. Expected EMIs are worked out here with the standard amortizing formula and a
 * per-period rate, so the app must use the same number of periods per year.
 */
package com.bralanor.billingapp.emi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;
import com.bralanor.billingapp.models.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmiTest {

    private final EmiEntryDao dao = AppController.getInstance().getDaoSession().getEmiEntryDao();

    /**
     * Takes the activity's next started intent, which consumes it, and checks its target class. It
     * then runs that target through create, start and resume with the same intent, so extras reach
     * it. With no started intent, the getComponent call throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the inputs, picks the tenure type (0 days .. 3 years) and taps Calculate. */
    private static void calculate(EmiActivity a, String title, String amount, String rate, int tenure, int type) {
        // Idling delivers the spinner's selection callback before the inputs are typed and
        // Calculate is pressed, so the chosen tenure type is the one in effect.
        a.tenureSpinner.setSelection(type);
        ShadowLooper.idleMainLooper();
        a.fetTitle.setText(title);
        a.fetAmount.setText(amount);
        a.fetInterest.setText(rate);
        a.fetTenure.setText(String.valueOf(tenure));
        a.calculateButton.performClick();
    }

    /**
     * Reads the adapter's backing list directly, so row values can be checked without laying out
     * the schedule.
     */
    private static List<MonthCalculation> rows(EmiScheduleActivity s) {
        return ((EmiScheduleActivity.EmiAdapter) s.recyclerView.getAdapter()).rows;
    }

    /**
     * Drops the first character, the currency sign: "₹1000" gives 1000.0.
     */
    private static double num(String rupees) {
        return Double.parseDouble(rupees.substring(1));
    }

    private static View row(RecyclerView rv, int position) {
        // An unattached RecyclerView has no size, so it is measured and laid out at 1000 by 2000
        // to create view holders. A position outside that area gets no holder, and itemView then
        // throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drawer -> EMI list -> fab; inputs required; Calculate saves and shows the schedule; list; delete. */
    @Test
    public void calculateListAndDelete() {
        // English is stored first so the strings and number texts match the English expectations
        // below.
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit().putString("lang", "en").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Calls the drawer listener directly with the EMI item instead of opening the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_emi));
        ActivityController<EmiListActivity> listController =
                Robolectric.buildActivity(EmiListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        EmiListActivity list = listController.get();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        list.findViewById(R.id.fab).performClick();
        EmiActivity form = next(list, EmiActivity.class);
        // A title of only a space counts as missing: the field shows an error, no screen starts
        // and nothing is saved. Type 2 is months.
        calculate(form, " ", "100000", "12", 12, 2);
        assertEquals(form.getString(R.string.title_required), form.fetTitle.getError());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, dao.count());

        // 100000 at 12% a year over 12 months gives r = 0.01 and 1.01^12 ≈ 1.126825, so EMI =
        // 100000 × 0.01 × 1.126825 / 0.126825 ≈ 8884.88, shown to four decimals. The form finishes
        // once it has saved.
        calculate(form, "Car", "100000", "12", 12, 2);
        assertTrue(form.isFinishing());
        EmiScheduleActivity schedule = next(form, EmiScheduleActivity.class);
        assertEquals(12, rows(schedule).size());
        assertEquals("EMI: 8884.8789", schedule.emiTextView.getText().toString());

        list.findViewById(R.id.fab).performClick();
        calculate(next(list, EmiActivity.class), "House", "50000", "10", 2, 3);
        // The list picks up the new entry only through this pause and resume, as the count of 2
        // afterwards shows.
        listController.pause().resume();
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // The newer entry comes first, so House sits above Car.
        assertEquals("House", ((TextView) row(list.recyclerView, 0).findViewById(R.id.tvTitle)).getText().toString());
        row(list.recyclerView, 1).performClick();
        assertEquals(12, rows(next(list, EmiScheduleActivity.class)).size()); // "Car"

        // The negative button only closes the dialog; the positive one deletes. Idling lets the
        // deletion and the list update run before the checks.
        row(list.recyclerView, 0).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, dao.count());
        row(list.recyclerView, 0).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<EmiEntry> left = dao.loadAll();
        assertEquals(1, left.size());
        assertEquals("Car", left.get(0).getTitle());
        assertEquals(8884.8789, left.get(0).getEmiValue(), 1e-4);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
    }

    /** The EMI formula per tenure type, and each type's schedule rows: principal, interest, balance to 0. */
    @Test
    public void emiAmountAndSchedules() {
        Calendar cal = Calendar.getInstance();
        // Periods per year, indexed like the tenure types 0 to 3: days in the current year, the
        // current calendar's largest week number, 12 months and 1 year.
        int[] perYear = {cal.getActualMaximum(Calendar.DAY_OF_YEAR), cal.getActualMaximum(Calendar.WEEK_OF_YEAR), 12, 1};
        String[] types = {"Days", "Weeks", "Months", "Years"}, amounts = {"10000", "20000", "100000", "50000"};
        double[] rates = {36.5, 26, 12, 10};
        int[] tenures = {30, 10, 12, 3};
        for (int t = 0; t < 4; t++) {
            // Per-period rate: 36.5% over a 365-day year gives r = 0.001 per day, slightly less in
            // a leap year.
            double p = Double.parseDouble(amounts[t]), r = rates[t] / 100 / perYear[t];
            int n = tenures[t];
            double emi = p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
            EmiActivity form = Robolectric.buildActivity(EmiActivity.class).setup().get();
            // The title is the type name, so each saved entry can be found uniquely, and its
            // stored tenure type must equal that same text.
            calculate(form, types[t], amounts[t], String.valueOf(rates[t]), n, t);
            EmiEntry saved = dao.queryBuilder().where(EmiEntryDao.Properties.Title.eq(types[t])).unique();
            assertEquals(types[t], saved.getTenureType());
            assertEquals(types[t], emi, saved.getEmiValue(), 1e-6);

            List<MonthCalculation> rows = rows(next(form, EmiScheduleActivity.class));
            assertEquals(types[t], n, rows.size());
            double balance = p;
            for (int i = 0; i < n; i++) {
                // Each row charges interest on the opening balance and pays the rest of the EMI as
                // principal. The last row instead pays whatever balance is left, so it ends at 0.
                // For 50000 at 10% over 3 years the EMI is about 20105.74, and row 0 has interest
                // 5000, principal 15105.74 and balance 34894.26. The 0.006 tolerance leaves room
                // for rounding in the shown amounts.
                double interest = balance * r, principal = i == n - 1 ? balance : emi - interest;
                balance -= principal;
                assertEquals(types[t] + i, interest, num(rows.get(i).getInterest()), 0.006);
                assertEquals(types[t] + i, principal, num(rows.get(i).getPrincipal()), 0.006);
                assertEquals(types[t] + i, balance, num(rows.get(i).getBalance()), 0.006);
            }
            // The final balance must be exactly "₹0", with no decimals.
            assertEquals("₹0", rows.get(n - 1).getBalance());
        }
    }

    /** An interest-free loan: EMI is amount / tenure, saved, shown and paid off in the schedule. */
    @Test
    public void interestFreeLoan() {
        EmiActivity form = Robolectric.buildActivity(EmiActivity.class).setup().get();
        // A 0% rate would make the formula 0 / 0, so the app must fall back to amount / tenure:
        // 12000 / 12 = 1000.
        calculate(form, "Phone", "12000", "0", 12, 2);
        assertEquals(1000, dao.queryBuilder().where(EmiEntryDao.Properties.Title.eq("Phone")).unique().getEmiValue(), 1e-9);
        EmiScheduleActivity schedule = next(form, EmiScheduleActivity.class);
        assertEquals("EMI: 1000.0000", schedule.emiTextView.getText().toString());
        List<MonthCalculation> rows = rows(schedule);
        assertEquals(12, rows.size());
        // Whole amounts are shown without decimals.
        assertEquals("₹1000", rows.get(0).getPrincipal());
        assertEquals("₹11000", rows.get(0).getBalance());
        assertEquals("₹0", rows.get(11).getBalance());
    }

    /** Other views count the tenure in their own unit: 7 days a week, weeks of the month per month. */
    @Test
    public void viewsConvertTheTenure() {
        // The current month's largest week number stands for weeks per month, e.g. 5 or 6.
        int weeksOfMonth = Calendar.getInstance().getActualMaximum(Calendar.WEEK_OF_MONTH);
        EmiActivity form = Robolectric.buildActivity(EmiActivity.class).setup().get();
        calculate(form, "Month", "10000", "12", 1, 2);
        EmiScheduleActivity s = next(form, EmiScheduleActivity.class);
        s.dailyradio.performClick();
        assertTrue(rows(s).size() < 7 * weeksOfMonth);

        form = Robolectric.buildActivity(EmiActivity.class).setup().get();
        // With 5 weeks per month this is 11 weeks, which the monthly view must show as ceil(11 /
        // 5) = 3 rows, the last paying off the loan. The yearly view folds them all into one row.
        calculate(form, "Weeks", "20000", "26", 2 * weeksOfMonth + 1, 1); // 2 months and a week
        s = next(form, EmiScheduleActivity.class);
        s.monthlyradio.performClick();
        assertEquals(3, rows(s).size());
        assertEquals("₹0", rows(s).get(2).getBalance());
        s.yearlyradio.performClick();
        assertEquals(1, rows(s).size());
        assertEquals("₹0", rows(s).get(0).getBalance());

        form = Robolectric.buildActivity(EmiActivity.class).setup().get();
        // 60 days at 36.5% a year gives ceil(60 / 7) = 9 weekly rows: eight full weeks and one of
        // 4 days.
        calculate(form, "Days", "10000", "36.5", 60, 0); // 8 weeks and 4 days
        s = next(form, EmiScheduleActivity.class);
        s.weeklyradio.performClick();
        assertEquals(9, rows(s).size());
        assertEquals("₹0", rows(s).get(8).getBalance());
        s.monthlyradio.performClick();
        // Ceiling of 9 / weeksOfMonth in integer arithmetic: with 5 weeks per month, (9 + 4) / 5 =
        // 2 months.
        int months = (9 + weeksOfMonth - 1) / weeksOfMonth;
        assertEquals(months, rows(s).size());
        assertEquals("₹0", rows(s).get(months - 1).getBalance());
    }
}
