/*
 * Shows one customer's transactions and lets the user step through customers in a chosen sort
 * order. onCreate picks the customer either by list position in a sorted copy of all customers or
 * by a customerId extra, then calls openCreditFragment. That method computes the credit and debit
 * totals into the header labels before it swaps a CreditFragment into R.id.container. When a sort
 * extra is present, next and previous move position and CustomersFragment.selectedPosition
 * together and reload the fragment. The menu edits, shares or attaches to the current customer,
 * and it shows a spotlight tour step until each one is marked as seen.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.fragments.CreditFragment;
import com.bralanor.billingapp.fragments.CustomersFragment;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.utils.Preference;
import com.bralanor.billingapp.utils.Utils;
import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class CustomerTransactionsActivity extends BaseActivity {

    /**
     * Customer whose totals and fragment are currently shown; null leaves the screen without a
     * fragment.
     */
    public Customer customer;
    /**
     * Index into customers; it only means something when customers was sorted with the same order
     * the caller used.
     */
    public int position = 0;
    public List<Customer> customers;
    /**
     * Replaced on every openCreditFragment call; the share action reads the current one.
     */
    public CreditFragment creditFragment;
    /**
     * Set by calculateBalances, so any customer that was shown makes back report RESULT_OK.
     */
    public boolean resultChanged;
    /**
     * Running totals rebuilt from zero by each calculateBalances call and passed to the fragment's
     * share action.
     */
    public BigDecimal totalDebit = BigDecimal.ZERO;
    public BigDecimal totalCredit = BigDecimal.ZERO;

    /**
     * Recomputes the totals before creating the fragment, so a share triggered afterwards uses
     * this customer's sums. The new fragment only gets the customerId and replaces whatever
     * fragment the container held.
     */
    public final void openCreditFragment() {
        if (customer != null) {

            calculateBalances();
            creditFragment = CreditFragment.newInstance();
            Bundle args = new Bundle();
            args.putLong("customerId", customer.getCustomerId());
            creditFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, creditFragment).commit();
        }
    }

    /**
     * Shows both buttons and then hides the ones at an edge. With 5 customers, position 4 hides
     * next and position 0 hides previous. With a single customer both are hidden, and with
     * customers null only previous can be hidden.
     */
    public void updateNavigationButtons() {
        findViewById(R.id.next).setVisibility(View.VISIBLE);
        findViewById(R.id.previous).setVisibility(View.VISIBLE);
        if (customers != null && position + 1 == customers.size()) {
            findViewById(R.id.next).setVisibility(View.GONE);
        }
        if (position == 0) {
            findViewById(R.id.previous).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set explicitly here; the plain back path leaves any result unset.
        if (resultChanged) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_transactions);
        setToolbarTitle(getString(R.string.all_transactions));
        // Reset before any customer is loaded; the first openCreditFragment sets it back to true.
        resultChanged = false;
        customers = AppController.getInstance().getDaoSession().getCustomerDao().loadAll();
        // Navigation buttons are only wired when a sort order was passed; otherwise both are
        // hidden.
        if (getIntent().hasExtra("selectedSorting")) {
            final String selectedSorting = getIntent().getStringExtra("selectedSorting");
            // Index 0 or any unmatched value returns 0, and Collections.sort is stable, so the
            // loadAll order is kept. For the last-transaction orders, customers without a last
            // transaction go after those with one.
            Collections.sort(customers, (customer1, customer2) -> {
                // Index 1 sorts by balance ascending and 2 descending; 3 and 4 sort by name with
                // String.compareTo, which is case-sensitive, A to Z and then Z to A.
                if (selectedSorting.equals(getResources().getStringArray(R.array.sorting_values_customers)[1])) {
                    return Double.compare(customer1.getCustomerBalance(), customer2.getCustomerBalance());
                }
                if (selectedSorting.equals(getResources().getStringArray(R.array.sorting_values_customers)[2])) {
                    return Double.compare(customer2.getCustomerBalance(), customer1.getCustomerBalance());
                }
                if (selectedSorting.equals(getResources().getStringArray(R.array.sorting_values_customers)[3])) {
                    return customer1.getName().compareTo(customer2.getName());
                }
                if (selectedSorting.equals(getResources().getStringArray(R.array.sorting_values_customers)[4])) {
                    return customer2.getName().compareTo(customer1.getName());
                }
                if (selectedSorting.equals(getResources().getStringArray(R.array.sorting_values_customers)[5])) {
                    // Index 5 puts the oldest last transaction first and index 6 the newest first.
                    // Boolean.compare(false, true) is -1, which is why customers without a last
                    // transaction sort after the others.
                    if (customer1.getLastTransaction() != null && customer2.getLastTransaction() != null) {
                        return customer1.getLastTransaction().getCreatedDate()
                                .compareTo(customer2.getLastTransaction().getCreatedDate());
                    }
                    return Boolean.compare(customer1.getLastTransaction() == null, customer2.getLastTransaction() == null);
                }
                if (selectedSorting.equals(getResources().getStringArray(R.array.sorting_values_customers)[6])) {
                    if (customer1.getLastTransaction() != null && customer2.getLastTransaction() != null) {
                        return customer2.getLastTransaction().getCreatedDate()
                                .compareTo(customer1.getLastTransaction().getCreatedDate());
                    }
                    return Boolean.compare(customer1.getLastTransaction() == null, customer2.getLastTransaction() == null);
                }
                return 0;
            });
            // Both counters move before the bounds check, so a click past the end still changes
            // them without loading a customer. Hiding next at the last index keeps that from
            // happening through the buttons.
            findViewById(R.id.next).setOnClickListener(view -> {
                this.position++;
                CustomersFragment.selectedPosition++;
                if (CustomerTransactionsActivity.this.customers != null && this.position < CustomerTransactionsActivity.this.customers.size()) {
                    customer = CustomerTransactionsActivity.this.customers.get(this.position);
                    openCreditFragment();
                    updateNavigationButtons();
                }
            });
            // Only the upper bound is checked here; the previous button is hidden at position 0,
            // so it cannot be clicked there.
            findViewById(R.id.previous).setOnClickListener(view -> {
                this.position--;
                CustomersFragment.selectedPosition--;
                if (CustomerTransactionsActivity.this.customers != null && this.position < CustomerTransactionsActivity.this.customers.size()) {
                    customer = CustomerTransactionsActivity.this.customers.get(this.position);
                    openCreditFragment();
                    updateNavigationButtons();
                }
            });
        } else {
            findViewById(R.id.next).setVisibility(View.GONE);
            findViewById(R.id.previous).setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("position")) {
            // Used as an index into the list as sorted above, so the caller must pass a position
            // from the same order.
            position = getIntent().getIntExtra("position", 0);
            getIntent().removeExtra("position");
            if (customers != null) {
                customer = customers.get(position);
            }
            updateNavigationButtons();
        } else {
            if (getIntent().hasExtra("customerId")) {
                // greenDAO's unique returns null when no row matches, which leaves customer null,
                // and openCreditFragment then does nothing.
                customer = AppController.getInstance().getDaoSession().getCustomerDao().queryBuilder()
                        .where(CustomerDao.Properties.CustomerId.eq(getIntent()
                                .getLongExtra("customerId", -1)))
                        .unique();
            }
            findViewById(R.id.next).setVisibility(View.GONE);
            findViewById(R.id.previous).setVisibility(View.GONE);
        }
        openCreditFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.customer, menu);
        // Posted to the main looper so the targets are looked up after this callback returns. Only
        // the first unseen step of the chain runs each time, in the order fab, attachment, share,
        // and each flag is saved as soon as its step is shown.
        new Handler().post(() -> {
            if (!Preference.getInstance().getBoolean(CustomerTransactionsActivity.this,
                    "tour_customer_transactions", false)) {
                Utils.showSpotlight(CustomerTransactionsActivity.this, findViewById(R.id.fab),
                        true, getString(R.string.add_transaction), getString(R.string.add_transactions_for_your_customers_by_pressing_button_below), 0);
                Preference.getInstance().saveBoolean(CustomerTransactionsActivity.this,
                        "tour_customer_transactions", true);
            } else if (!Preference.getInstance().getBoolean(CustomerTransactionsActivity.this,
                    "tour_customer_attachment", false)) {
                Utils.showSpotlight(CustomerTransactionsActivity.this, findViewById(R.id.action_attachment),
                        true, getString(R.string.add_attachments), getString(R.string.you_can_add_documents_invoices), 0);
                Preference.getInstance().saveBoolean(CustomerTransactionsActivity.this,
                        "tour_customer_attachment", true);
            } else if (!Preference.getInstance().getBoolean(CustomerTransactionsActivity.this,
                    "tour_customer_transactions_share", false)) {
                Utils.showSpotlight(CustomerTransactionsActivity.this, findViewById(R.id.action_share),
                        true, getString(R.string.share_transactions), getString(R.string.share_these_transaction_report_with_customer), 0);
                Preference.getInstance().saveBoolean(CustomerTransactionsActivity.this,
                        "tour_customer_transactions_share", true);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                if (customer != null) {
                    startActivity(new Intent(CustomerTransactionsActivity.this, AddCustomerActivity.class)
                            .putExtra("customerId", customer.getCustomerId()));
                }
                break;
            case R.id.action_share:
                // Shares the totals last computed by calculateBalances for the current customer.
                creditFragment.shareBalance(totalDebit, totalCredit);
                break;
            case R.id.action_attachment:
                // Opening the attachments activity
                if (customer != null) {
                    startActivity(new Intent(CustomerTransactionsActivity.this, AttachmentsActivity.class)
                            .putExtra("customerId", customer.getCustomerId()));
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items still fall through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    public void calculateBalances() {
        try {
            totalCredit = BigDecimal.ZERO;
            totalDebit = BigDecimal.ZERO;
            // Set before the queries, so it stays true even when summing fails and the catch runs.
            resultChanged = true;
            List<CreditDebit> debitEntries;
            // Both queries take only non-deleted entries of this customer and split them by the
            // IsCredit flag.
            List<CreditDebit> creditEntries = AppController.getInstance().getDaoSession()
                    .getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.CustomerId.eq(customer.getCustomerId()))
                    .where(CreditDebitDao.Properties.IsCredit.eq(true))
                    .where(CreditDebitDao.Properties.IsDeleted.eq(false)).list();
            debitEntries = AppController.getInstance().getDaoSession().
                    getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.CustomerId.eq(customer.getCustomerId()))
                    .where(CreditDebitDao.Properties.IsCredit.eq(false))
                    .where(CreditDebitDao.Properties.IsDeleted.eq(false)).list();
            for (CreditDebit entry : creditEntries) {
                // Amounts are summed exactly, fractions included: "10.5" then "2.7" gives 13.2. A
                // non-numeric amount throws and is caught below, and the labels are left unchanged.
                this.totalCredit = this.totalCredit.add(new BigDecimal(entry.getAmount()));
            }
            for (CreditDebit entry : debitEntries) {
                this.totalDebit = this.totalDebit.add(new BigDecimal(entry.getAmount()));
            }
            TextView tvDebitAmount = findViewById(R.id.tvDebitAmount);
            TextView tvBalanceAmount = findViewById(R.id.tvBalanceAmount);
            TextView tvCreditAmount = findViewById(R.id.tvCreditAmount);
            TextView customerName = findViewById(R.id.tvCustomerName);
            customerName.setText(customer.getName());
            tvDebitAmount.setText(String.valueOf(this.totalDebit));
            tvCreditAmount.setText(String.valueOf(this.totalCredit));
            // Balance is credit minus debit: credits of 13.2 against debits of 20 show -6.8.
            tvBalanceAmount.setText(String.valueOf(this.totalCredit.subtract(this.totalDebit)));
        } catch (RuntimeException e) {
            Crashlytics.logException(e);
        }
    }

}
