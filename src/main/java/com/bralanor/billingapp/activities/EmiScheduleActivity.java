/*
 * Shows a loan repayment table on an Android screen. refreshSchedule reads the amount, the annual
 * rate in percent, the tenure and the tenure type from the launching intent, and computes the
 * fixed instalment with computeEmi. It then turns rt into a per-period fraction and derives day,
 * week, month and year counts from the tenure. One of four builders walks the balance period by
 * period into a reused field list of MonthCalculation rows, which a new EmiAdapter shows in the
 * RecyclerView. The builders share scratch fields, so refreshSchedule must run before any of them,
 * and checking a radio button reruns it.
 */
package com.bralanor.billingapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.MonthCalculation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EmiScheduleActivity extends BaseActivity {

    /**
     * Principal parsed from the "amount" extra; each builder starts its balance from it.
     */
    public double loanAmount;
    /**
     * Period counts the day and week builders loop over, set by refreshSchedule from the entered
     * tenure.
     */
    public double dayct, weekct;
    public double monthCount;
    /**
     * balance is the running outstanding amount shared by all builders; yearInterest and
     * yearPrincipal collect one yearly row and are reset after each row is built.
     */
    public double yearCount, balance, yearInterest = 0, yearPrincipal = 0;
    public int yearsDone;
    public Activity activity;
    /**
     * Holds the entered annual percent until refreshSchedule divides it into the per-period
     * fraction the builders multiply by the balance.
     */
    public double rt;
    /**
     * i must be 0 to 11, the range Calendar.MONTH gives, with 0 for January; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int i)
    {
        return new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}[i];
    }
    /**
     * Each list is created once in onCreate, then cleared and refilled by its builder, so a
     * rebuild replaces the previous rows in the same object.
     */
    public ArrayList<MonthCalculation> calculationArrayList, calculationArrayListYear, weeklyList, dailyList;

    /**
     * m and y2 are the month index and two-digit year that label monthly rows; weekindex and
     * dayindex count weekly and daily rows.
     */
    public int m, weekindex, dayindex, y2;

    /**
     * Reducing-balance instalment P*r*(1+r)^n / ((1+r)^n - 1), where r is the per-period fraction
     * and n the number of periods. For 100000 at 12 percent over 12 months, r = 0.01 and the
     * instalment is about 8884.88. A rate of 0 pays principle / time.
     */
    public double computeEmi(double principle, double rate, double time) {
        double r;

        // For days the period count is the length of the current year (365 or 366), and for weeks
        // it is the highest week number of the current year. If tenureTypeInput matches no case,
        // periods stays 1. refreshSchedule divides rt by the same numbers, so r here equals the
        // per-period rate the builders use.
        Calendar calendar = Calendar.getInstance();
        // number of repayment periods per year for the chosen tenure type
        int periods = 1;
        if (tenureTypeInput.equals(getString(R.string.days))) {
           periods = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        if (tenureTypeInput.equals(getString(R.string.weeks))) {
            periods = calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
        }
        if (tenureTypeInput.equals(getString(R.string.months))) {
            periods = 12;


        }
        if (tenureTypeInput.equals(getString(R.string.years))) {
            periods = 1;


        }
        r = rate / (periods * 100); // interest rate per period

        return r == 0 ? principle / time : (principle * r * Math.pow(1 + r, time)
                / (Math.pow(1 + r, time) - 1));
    }


    public ArrayList<MonthCalculation> buildDailySchedule() {
        dailyList.clear();
        // Each daily row charges rt on the balance left before it; emi minus that interest reduces
        // the balance.
        balance = loanAmount; dayindex = 0;
        for (int i = 1; i <= dayct; i++) {
            String dailyText = null;
            MonthCalculation monthCalculation = new MonthCalculation();
            currentBalance = balance;
            interest = rt * balance;
            principal = emi - interest;

            // The last period pays whatever balance remains as principal and leaves 0, absorbing
            // drift from earlier floating-point steps. The check compares an int with a double, so
            // a fractional count never matches and no row takes this branch.
            if (i == dayct) {
                principal = currentBalance;
                balance = 0;
            } else {
                balance = balance - principal;
            }
            // The label is 1-based. dayindex advances even when a row is skipped, so a skipped row
            // leaves a gap in the numbering.
            dailyText = String.valueOf(dayindex+1);

            monthCalculation.setMonth(dailyText);
            // "##.##" keeps at most two decimals and drops trailing zeros, so 92115.1200 shows as
            // "92115.12" and 100.50 as "100.5".
            monthCalculation.setBalance(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(balance))));
            monthCalculation.setInterest(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(interest))));

            monthCalculation.setPrincipal(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(principal))));


            // Rows whose principal and interest are both zero or negative are left out of the
            // table.
            if (principal > 0 || interest > 0) {
                dailyList.add(monthCalculation);
            }


            dayindex = dayindex + 1;

        }
        return dailyList;
    }

    public ArrayList<MonthCalculation> buildMonthlySchedule() {
        calculationArrayList.clear();
        // The month cursor starts at the current month, and the year is reduced to two digits to
        // form labels such as month name, dash and year.
        balance = loanAmount; m = cal.get(Calendar.MONTH); y2 = cal.get(Calendar.YEAR) % 100;
        for (int i = 1; i <= monthCount; i++) {
            String MonthlyText = null;
            MonthCalculation monthCalculation = new MonthCalculation();
            currentBalance = balance;
            // With 100000 at 12 percent over 12 months, rt is 0.01 and emi about 8884.88. The
            // first row is then interest 1000, principal 7884.88 and balance 92115.12.
            interest = rt * balance;
            principal = emi - interest;

            if (i == monthCount) {
                principal = currentBalance;
                balance = 0;
            } else {
                balance = balance - principal;
            }

            MonthlyText = monthName(m) + "-" + y2;
            monthCalculation.setMonth(MonthlyText);
            monthCalculation.setBalance(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(balance))));
            monthCalculation.setInterest(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(interest))));

            monthCalculation.setPrincipal(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(principal))));


            if (principal > 0 || interest > 0) {
                calculationArrayList.add(monthCalculation);
            }


            // After December (index 11) the cursor wraps to 0 and the two-digit year moves on by
            // one.
            m = m + 1;
            if (m > 11) {
                m = 0;
                y2 = y2 + 1;
            }
        }
        return calculationArrayList;


    }

    public ArrayList<MonthCalculation> buildWeeklySchedule() {
        weeklyList.clear();
        // Follows the same steps as the daily builder with week numbers as labels; rt and emi are
        // whatever refreshSchedule set for the entered tenure type.
        balance = loanAmount; weekindex = 0;
        for (int i = 1; i <= weekct; i++) {
            String weeklyText = null;
            MonthCalculation monthCalculation = new MonthCalculation();


            currentBalance = balance;
            interest = rt * balance;
            principal = emi - interest;

            if (i == weekct) {
                principal = currentBalance;
                balance = 0;
            } else {
                balance = balance - principal;
            }
            weeklyText = String.valueOf(weekindex+1);

            monthCalculation.setMonth(weeklyText);
            monthCalculation.setBalance(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(balance))));
            monthCalculation.setInterest(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(interest))));

            monthCalculation.setPrincipal(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(principal))));


            if (principal > 0 || interest > 0) {
                weeklyList.add(monthCalculation);
            }


            weekindex = weekindex + 1;

        }
        return weeklyList;

    }

    /**
     * One row per calendar year starting from the current one, with i running from 0 through
     * yearCount inclusive. Each row charges one year of interest at the annual fraction in rt.
     */
    public ArrayList<MonthCalculation> buildYearlySchedule() {
        calculationArrayListYear.clear();
        balance = loanAmount; yearsDone = 0;
        Calendar calendar = Calendar.getInstance();
        int year = (calendar.get(Calendar.YEAR));
        // The loop runs yearCount + 1 times. With yearCount 2, yearsDone becomes 1, 2 and 3. At 2
        // the remainder is paid off and balance zeroed. On the third pass interest is 0, principal
        // is emi and balance is -emi, so the trim below makes principal 0 and the row is filtered
        // out.
        for (int i = 0; i <= yearCount; i++) {
            String yearlyText = null;

            MonthCalculation monthCalculation = new MonthCalculation();

            yearlyText = String.valueOf(i + year);


            currentBalance = balance;
            interest = rt * balance;
            principal = emi - interest;

            balance = balance - principal;


            // An overshoot trims principal to what was actually owed. With balance 100, interest
            // 10 and emi 150, principal 140 leaves balance -40, and principal becomes 100.
            if (balance < 0) {
                principal = principal + balance;
            }


            yearPrincipal += principal;
            yearInterest += interest;
            yearsDone += 1;

            // whatever is still outstanding after the last year is paid as principal
            if (yearsDone == yearCount) {
                if (balance > 0) {
                    yearPrincipal += balance;

                }

            }
            if (yearsDone == yearCount) {
                balance = 0;
            }

            // Resets the month cursor shared with buildMonthlySchedule, which sets its own start
            // again before use.
            m = 0;
            monthCalculation.setMonth(yearlyText);
            monthCalculation.setBalance(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(balance))));
            monthCalculation.setInterest(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(yearInterest))));
            monthCalculation.setPrincipal(getString(R.string.rupee, String.valueOf(new DecimalFormat("##.##").format(yearPrincipal))));


            if (principal > 0 || interest > 0) {
                calculationArrayListYear.add(monthCalculation);
            }

            // Clears the per-row totals so the next year's row starts from zero.
            yearPrincipal = 0;
            yearInterest = 0;

        }
        return calculationArrayListYear;


    }

    /**
     * Displays one list of MonthCalculation rows. It holds the builder's field list itself, so
     * each rebuild is followed by a new adapter in setAdapter rather than a change notification.
     */
    public class EmiAdapter extends
            RecyclerView.Adapter<EmiAdapter.MyViewHolder> {
        public List<MonthCalculation> rows;

        public EmiAdapter(List<MonthCalculation> rows) {
            this.rows = rows;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_emi, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The month column shows whatever label the builder stored: month-year, week or day
            // number, or calendar year.
            MonthCalculation monthCalculation = rows.get(position);

            holder.balanceTextView.setText(monthCalculation.getBalance());
            holder.interestTextView.setText(monthCalculation.getInterest());
            holder.monthTextView.setText(monthCalculation.getMonth());
            holder.principalTextView.setText(monthCalculation.getPrincipal());
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        protected class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView balanceTextView;
            public TextView interestTextView;
            public TextView monthTextView;
            public TextView principalTextView;

            public MyViewHolder(View view) {
                super(view);
                // Views are looked up once per inflated row and reused as the RecyclerView
                // recycles holders.
                monthTextView = view.findViewById(R.id.tv_month);
                principalTextView = view.findViewById(R.id.tv_principal);
                interestTextView = view.findViewById(R.id.tv_interest);
                balanceTextView = view.findViewById(R.id.tv_balance);

            }
        }
    }

    public RecyclerView recyclerView;
    public RadioButton monthlyradio, yearlyradio, weeklyradio, dailyradio;
    public TextView amountTextView, interestTextView, tenureTextView, tenureTypeTextView, emiTextView;
    /**
     * Per-row scratch values overwritten by whichever builder runs; emi stays fixed between
     * refreshes.
     */
    public double interest, principal, emi, currentBalance;
    /**
     * Raw strings from the intent extras. tenureTypeInput is compared against the localized days,
     * weeks, months and years strings.
     */
    public String amountInput, interestInput, tenureInput, tenureTypeInput;
    public String emiText;


    /**
     * Fixed at creation; gives the starting month and year and the calendar lengths used to
     * convert between period types.
     */
    public Calendar cal = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_schedule);

        setToolbarTitle(getString(R.string.emi_schedule));


        activity = this;


        // The lists and views must exist before refreshSchedule, which clears the lists, writes
        // the text views and reads the radio states.
        calculationArrayList = new ArrayList<>();
        calculationArrayListYear = new ArrayList<>();
        weeklyList = new ArrayList<>();
        dailyList = new ArrayList<>();

        recyclerView = findViewById(R.id.list_view_monthly);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        monthlyradio = findViewById(R.id.rbMonthly);
        yearlyradio = findViewById(R.id.rbYearly);
        weeklyradio = findViewById(R.id.rbWeekly);
        dailyradio = findViewById(R.id.rbDaily);


        amountTextView = findViewById(R.id.tvAmount);
        interestTextView = findViewById(R.id.tvInterest);
        tenureTextView = findViewById(R.id.tvTenure);
        tenureTypeTextView = findViewById(R.id.tvTenureType);
        emiTextView = findViewById(R.id.tvEmi);


        refreshSchedule();


        // Each listener acts only on the newly checked button. It recomputes everything, which
        // already builds the checked schedule, then rebuilds it and replaces the title that
        // refreshSchedule set to the tenure type.
        monthlyradio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                refreshSchedule();
                TextView t = findViewById(R.id.activity_statistics_tv_name);
                t.setText(getString(R.string.months));
                EmiAdapter mAdapter = new EmiAdapter(buildMonthlySchedule());
                recyclerView.setAdapter(mAdapter);


            }

        });
        weeklyradio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                refreshSchedule();
                TextView t = findViewById(R.id.activity_statistics_tv_name);
                t.setText(getString(R.string.weeks));

                EmiAdapter mAdapter = new EmiAdapter(buildWeeklySchedule());
                recyclerView.setAdapter(mAdapter);
            }


        });
        yearlyradio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                refreshSchedule();
                TextView t = findViewById(R.id.activity_statistics_tv_name);
                t.setText(getString(R.string.years));
                EmiAdapter mAdapter = new EmiAdapter(buildYearlySchedule());
                recyclerView.setAdapter(mAdapter);


            }
        });
        dailyradio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                refreshSchedule();

                TextView t = findViewById(R.id.activity_statistics_tv_name);
                t.setText(getString(R.string.days));
                EmiAdapter mAdapter = new EmiAdapter(buildDailySchedule());
                recyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The toolbar's up arrow behaves like the back key; the event is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void refreshSchedule() {
        // Restores the month and two-digit year cursors from cal before any builder runs.
        y2 = (cal.get(Calendar.YEAR));
        y2 = y2 % 100;
        m = (cal.get(Calendar.MONTH));


        amountInput = getIntent().getStringExtra("amount");
        tenureInput = getIntent().getStringExtra("tenure");
        interestInput = getIntent().getStringExtra("interest");
        tenureTypeInput = getIntent().getStringExtra("tenure_type");

        // Any missing or non-numeric extra makes Double.parseDouble throw here, before anything is
        // shown.
        loanAmount = Double.parseDouble(amountInput);
        rt = Double.parseDouble(interestInput);
        double tenure = Double.parseDouble(tenureInput);

        // tenureTypeInput must already be read, because computeEmi chooses its periods from it.
        // Double's string round trip gives back the same value, and emiText keeps the
        // full-precision text.
        emiText = String.valueOf(computeEmi(loanAmount, rt, tenure));
        emi = Double.parseDouble(emiText);

        amountTextView.setText(getString(R.string.amount_str, amountInput));

        // The screen shows the instalment to four decimals using the device locale's separators.
        String finalEmiText = String.format(Locale.getDefault(), "%.4f", emi);


        emiTextView.setText(getString(R.string.emi_str, finalEmiText));
        interestTextView.setText(getString(R.string.interest_str, interestInput));
        tenureTextView.setText(getString(R.string.tenure_str, tenureInput));
        tenureTypeTextView.setText(getString(R.string.tenure_type_str, tenureTypeInput));


        balance = Double.parseDouble(amountInput);
        if (tenureTypeInput.equals(getString(R.string.months))) {
            monthCount = Double.parseDouble(tenureInput);
            yearCount = Math.ceil(monthCount / 12);

            // Derived counts use the current calendar: the highest week of this month (for example
            // 5) and 7 days per week. With 18 months, yearCount is ceil(1.5) = 2 and weekct is 18
            // × 5 = 90.
            weekct = monthCount * cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
            dayct = weekct * cal.getActualMaximum(Calendar.DAY_OF_WEEK);
            rt = rt / 12;
            rt /= 100;

            EmiAdapter mAdapter = new EmiAdapter(buildMonthlySchedule());
            recyclerView.setAdapter(mAdapter);


        }
        // For years the rate stays annual, dividing only by 100, which matches periods = 1 in
        // computeEmi.
        if (tenureTypeInput.equals(getString(R.string.years))) {
            yearCount = Double.parseDouble(tenureInput);
            monthCount = yearCount * 12;
            weekct = monthCount * cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
            dayct = weekct * cal.getActualMaximum(Calendar.DAY_OF_WEEK);
            rt /= 100;
            EmiAdapter mAdapter = new EmiAdapter(buildYearlySchedule());
            recyclerView.setAdapter(mAdapter);
        }
        if (tenureTypeInput.equals(getString(R.string.weeks))) {
            weekct = Double.parseDouble(tenureInput);
            // Longer units are rounded up. With 10 weeks and a five-week month, monthCount is 2
            // and yearCount is 1.
            monthCount = Math.ceil(weekct / cal.getActualMaximum(Calendar.WEEK_OF_MONTH));
            yearCount = Math.ceil(monthCount / 12);
            dayct = weekct * cal.getActualMaximum(Calendar.DAY_OF_WEEK);
            rt = rt / cal.getActualMaximum(Calendar.WEEK_OF_YEAR);
            rt /= 100;
            EmiAdapter mAdapter = new EmiAdapter(buildWeeklySchedule());
            recyclerView.setAdapter(mAdapter);
        }
        if (tenureTypeInput.equals(getString(R.string.days))) {
            dayct = Double.parseDouble(tenureInput);
            // With 30 days, weekct is ceil(30 / 7) = 5, and with a five-week month monthCount is 1
            // and yearCount is 1.
            weekct = Math.ceil(dayct / cal.getActualMaximum(Calendar.DAY_OF_WEEK));
            monthCount = Math.ceil(weekct / cal.getActualMaximum(Calendar.WEEK_OF_MONTH));
            yearCount = Math.ceil(monthCount / 12);
            rt = rt / cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            rt /= 100;
            EmiAdapter mAdapter = new EmiAdapter(buildDailySchedule());
            recyclerView.setAdapter(mAdapter);
        }


        // A checked radio button overrides the tenure-type schedule built above. If none is
        // checked, that schedule stays shown.
        if (dailyradio.isChecked()) {
            EmiAdapter mAdapter = new EmiAdapter(buildDailySchedule());
            recyclerView.setAdapter(mAdapter);
        } else if (weeklyradio.isChecked()) {
            EmiAdapter mAdapter = new EmiAdapter(buildWeeklySchedule());
            recyclerView.setAdapter(mAdapter);
        } else if (monthlyradio.isChecked()) {
            EmiAdapter mAdapter = new EmiAdapter(buildMonthlySchedule());
            recyclerView.setAdapter(mAdapter);
        } else if (yearlyradio.isChecked()) {
            EmiAdapter mAdapter = new EmiAdapter(buildYearlySchedule());
            recyclerView.setAdapter(mAdapter);
        }

        // The header shows the entered tenure type; the radio listeners replace it with their own
        // label after this returns.
        TextView t = findViewById(R.id.activity_statistics_tv_name);
        t.setText(tenureTypeInput);


        // buildYearlySchedule resets this to 0 before counting, so this value is overwritten on
        // the next yearly build.
        yearsDone = 1;
    }
}
