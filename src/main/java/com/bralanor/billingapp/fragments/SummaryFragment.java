/*
 * Shows ledger totals and counts customers by their net balance, alongside a banner ad.
 * onCreateView binds the text views and then sets viewCreated. refreshTotals recomputes everything
 * from the database and runs on each resume, and whenever the fragment becomes visible after its
 * view exists. Totals come from non-deleted credit and debit rows. Customer counts come from one
 * credit SUM query and one debit SUM query per customer.
 */
package com.bralanor.billingapp.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.Customer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.List;

public class SummaryFragment extends Fragment {

    public TextView customerTotalText, debitCustomersText, creditCustomersText;
    public TextView creditsText, debitsText, totalText, balanceText;
    /**
     * Guards setUserVisibleHint, which can be called before onCreateView has bound the text views.
     */
    public boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_summary, null);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A fresh ad request is sent each time the view is created.
        adView.loadAd(adRequest);

        creditsText = rootView.findViewById(R.id.tvCredits);
        debitsText = rootView.findViewById(R.id.tvDebits);
        totalText = rootView.findViewById(R.id.tvCreditDebitTotal);
        creditCustomersText = rootView.findViewById(R.id.cIncredits);
        debitCustomersText = rootView.findViewById(R.id.cInDebits);
        customerTotalText = rootView.findViewById(R.id.cTotal);
        balanceText = rootView.findViewById(R.id.tvBalanceAmount);

        viewCreated = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTotals();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshing before the view exists would call setText on null fields.
        if (isVisibleToUser && viewCreated) {
            refreshTotals();
        }
    }

    public final void refreshTotals() {
        // Chained where clauses combine with AND, giving undeleted credits here and undeleted
        // debits below.
        List<CreditDebit> creditsList = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                .where(CreditDebitDao.Properties.IsCredit.eq(true))
                .where(CreditDebitDao.Properties.IsDeleted.eq(false))
                .list();

        List<CreditDebit> debitsList = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                .where(CreditDebitDao.Properties.IsCredit.eq(false))
                .where(CreditDebitDao.Properties.IsDeleted.eq(false))
                .list();

        double creditTotal = 0, debitTotal = 0;

        for (CreditDebit creditDebit : creditsList) {
            // Amounts are stored as strings. A value that parseDouble cannot read throws and stops
            // the whole refresh.
            creditTotal += Double.parseDouble(creditDebit.getAmount());
        }
        for (CreditDebit creditDebit : debitsList) {
            debitTotal += Double.parseDouble(creditDebit.getAmount());
        }

        // Shows at most two decimals, with no grouping and no trailing zeros. For example, 1234.5
        // shows as "1234.5", 10.0 as "10", and 0 as "0".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        creditsText.setText(decimalFormat.format(creditTotal));
        debitsText.setText(decimalFormat.format(debitTotal));
        // The total is credits plus debits, while the balance is credits minus debits. For
        // example, 500 in credits and 200 in debits give 700 and 300.
        totalText.setText(decimalFormat.format(creditTotal + debitTotal));
        balanceText.setText(decimalFormat.format(creditTotal - debitTotal));

        int creditCustomers = 0;
        int debitCustomers = 0;

        List<Customer> customers = AppController.getInstance().getDaoSession().getCustomerDao().loadAll();
        for (Customer customer : customers) {
            // The boolean columns are compared as "1" and "0". When no rows match, SUM returns
            // NULL and getDouble reads it as 0.
            Cursor cCredits = AppController.getInstance().getDaoSession().getDatabase().rawQuery("SELECT SUM(" + CreditDebitDao.Properties.Amount.columnName + ") FROM CREDIT_DEBIT WHERE " + CreditDebitDao.Properties.CustomerId.columnName + "=? AND " + CreditDebitDao.Properties.IsCredit.columnName + "=? AND " + CreditDebitDao.Properties.IsDeleted.columnName + "=?", new String[]{String.valueOf(customer.getCustomerId()), "1", "0"});
            cCredits.moveToFirst();
            double customerCredits = cCredits.getDouble(0);
            cCredits.close();

            Cursor cDebits = AppController.getInstance().getDaoSession().getDatabase().rawQuery("SELECT SUM(" + CreditDebitDao.Properties.Amount.columnName + ") FROM CREDIT_DEBIT WHERE " + CreditDebitDao.Properties.CustomerId.columnName + "=? AND " + CreditDebitDao.Properties.IsCredit.columnName + "=? AND " + CreditDebitDao.Properties.IsDeleted.columnName + "=?", new String[]{String.valueOf(customer.getCustomerId()), "0", "0"});
            cDebits.moveToFirst();
            double customerDebits = cDebits.getDouble(0);
            cDebits.close();

            // A negative net counts as a debit customer and a positive net as a credit customer.
            // For example, 300 in credits and 450 in debits give -150, a debit customer. A
            // customer whose net is exactly zero is in neither count, and so is not in the total
            // below either.
            double customerTotal = customerCredits - customerDebits;
            if (customerTotal < 0)
                debitCustomers++;
            else if (customerTotal > 0)
                creditCustomers++;
        }

        creditCustomersText.setText(String.valueOf(creditCustomers));
        debitCustomersText.setText(String.valueOf(debitCustomers));
        // This counts only customers with a non-zero net, not every stored customer.
        customerTotalText.setText(String.valueOf(creditCustomers + debitCustomers));
    }
}
