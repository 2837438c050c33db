/*
 * Collects a loan amount, interest rate, tenure and tenure unit, and on a valid submit it opens
 * the EMI schedule and saves an EmiEntry. That entry holds the raw text values plus the payment
 * computed by calculateEmi. calculateEmi turns the annual rate into a rate per tenure unit using
 * the spinner's current selection, so the spinner must have a selected item before it runs. The
 * activity finishes after saving, so back from the schedule skips this form.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.EmiEntry;
import com.bralanor.billingapp.ui.FloatingEditText;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import unnamed.SpinnerSelectionListener;

public class EmiActivity extends BaseActivity {

    public FloatingEditText fetAmount;
    public FloatingEditText fetInterest;
    public FloatingEditText fetTenure;
    public FloatingEditText fetTitle;
    public Button calculateButton;
    public AppCompatSpinner tenureSpinner;

    /**
     * Gives code outside the class access to the tenure field of a given instance.
     */
    public static FloatingEditText getTenureField(EmiActivity activity) {
        return activity.fetTenure;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi);

        setToolbarTitle(getString(R.string.emi_calculator));

        // Initialising the views
        calculateButton = findViewById(R.id.btnCalculate);
        fetTitle = findViewById(R.id.fetTitle);
        fetAmount = findViewById(R.id.fetAmount);
        fetTenure = findViewById(R.id.fetTenure);
        tenureSpinner = findViewById(R.id.spTenure);
        fetInterest = findViewById(R.id.fetInterest);
        tenureSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(EmiActivity.this));
        calculateButton.setOnClickListener(view -> {
            // The schedule screen gets the raw strings. The saved entry stores the same strings
            // and the double payment, and both use the spinner's selected text as the tenure type.
            if (validateInputs()) {
                startActivity(new Intent(EmiActivity.this, EmiScheduleActivity.class)
                        .putExtra("amount", fetAmount.getText())
                        .putExtra("interest", fetInterest.getText())
                        .putExtra("tenure", fetTenure.getText())
                        .putExtra("tenure_type", tenureSpinner.getSelectedItem().toString())
                );
                EmiEntry emiEntry = new EmiEntry(null, fetAmount.getText(), fetInterest.getText(),
                        fetTenure.getText(), tenureSpinner.getSelectedItem().toString(), fetTitle.getText(),
                        calculateEmi(Double.parseDouble(fetAmount.getText()), Double.parseDouble(fetInterest.getText()),
                                Double.parseDouble(fetTenure.getText())));
                AppController.getInstance().getDaoSession().getEmiEntryDao().insert(emiEntry);
                finish();
            }
        });

        // Load the banner ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param editText Edittext field which you want to set limit
     * @param maxLen   length to set
     */
    public void setMaxLength(EditText editText, int maxLen) {
        // Replaces every existing filter on the field with this single length limit.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLen);
        editText.setFilters(fArray);
    }

    /**
     * @param P principal amount
     * @param I interest rate
     * @param T tenure
     * @return emi value
     */
    public double calculateEmi(double P, double I, double T) {
        Calendar calendar = Calendar.getInstance();
        int factorYear;
        // The chain of ternaries applies in order, so the last matching unit wins. Days divide by
        // the real number of days this year (365 or 366), weeks by this year's week count, and
        // months by 12. Years or any other label divide by 1.
        factorYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        factorYear = tenureSpinner.getSelectedItem().toString().equals(getString(R.string.days)) ? factorYear : 1;
        factorYear = tenureSpinner.getSelectedItem().toString().equals(getString(R.string.weeks)) ? calendar.getActualMaximum(Calendar.WEEK_OF_YEAR) : factorYear;
        factorYear = tenureSpinner.getSelectedItem().toString().equals(getString(R.string.months)) ? 12 : factorYear;
        factorYear = tenureSpinner.getSelectedItem().toString().equals(getString(R.string.years)) ? 1 : factorYear;
        // Equivalent to I = I / (100 * factorYear): an annual 12 with months gives 12 / 1200 =
        // 0.01.
        I /= 100 * factorYear; // interest per tenure period
        // Amortised payment per period. P = 100000, I = 0.01, T = 12 gives about 8884.88. A rate
        // of 0 (an interest-free loan) pays P / T, and T = 0 divides by zero.
        return I == 0 ? P / T : (P * I * Math.pow(1 + I, T)) / (Math.pow(1 + I, T) - 1);
    }

    /**
     * Checks the fields top to bottom and only marks the first empty one. A value of only spaces
     * counts as empty, but no numeric check is made here.
     */
    public boolean validateInputs() {
        if (TextUtils.isEmpty(fetTitle.getText().trim())) {
            fetTitle.setError(getString(R.string.title_required));
            return false;
        } else if (TextUtils.isEmpty(fetAmount.getText().trim())) {
            fetAmount.setError(getString(R.string.amount_required));
            return false;
        } else if (TextUtils.isEmpty(fetInterest.getText().trim())) {
            fetInterest.setError(getString(R.string.interest_required));
            return false;
        } else if (TextUtils.isEmpty(fetTenure.getText().trim())) {
            fetTenure.setError(getString(R.string.tenure_required));
            return false;
        }
        return true;
    }
}
