/*
 * Adds or edits one credit or debit transaction for a customer. onCreate wires the views, fills
 * the searchable spinner with every stored customer, and defaults to credit and the current date.
 * A tra_id extra loads that CreditDebit and copies its amount, date, comment, customer and type
 * into the form; a customerId extra preselects a customer and shows its currency symbol. Picked
 * dates pass from the picker callback through updateDate into selectedDate and the date label.
 * Date clicks, saving and type changes are handled by listener objects built with this activity,
 * and the static getters read its fields.
 */
package com.bralanor.billingapp.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.ui.FloatingEditText;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CreditDebitTypeListener;
import unnamed.DateFieldClickListener;
import unnamed.SaveClickListener;

public class AddCreditDebitActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

  public SearchableSpinner customerSpinner;
  public FloatingEditText amountInput;
  public TextView currencySymbolView;
  public TextView dateView;
  public FloatingEditText titleInput;
  public AppCompatRadioButton creditRadio;
  public AppCompatRadioButton debitRadio;

  /**
   * Kept in step with dateView by updateDate; it starts as the current moment when onCreate runs.
   */
  public Date selectedDate;
  /**
   * Null when adding; set only when the intent carries tra_id.
   */
  public CreditDebit transaction;

  /**
   * Static getters that return the matching field of the given activity and add no logic.
   */
  public static TextView getCurrencySymbolView(AddCreditDebitActivity activity) {
    return activity.currencySymbolView;
  }

  public static FloatingEditText getAmountInput(AddCreditDebitActivity activity) {
    return activity.amountInput;
  }

  public static FloatingEditText getTitleInput(AddCreditDebitActivity activity) {
    return activity.titleInput;
  }

  public static TextView getDateView(AddCreditDebitActivity activity) {
    return activity.dateView;
  }

  public static CreditDebit getTransaction(AddCreditDebitActivity activity) {
    return activity.transaction;
  }

  public static AppCompatRadioButton getCreditRadio(AddCreditDebitActivity activity) {
    return activity.creditRadio;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_credit_debit);
    setToolbarTitle(getString(R.string.add_transaction));

    customerSpinner = findViewById(R.id.spSearch);
    customerSpinner.setTitle(getString(R.string.choose_customer));

    amountInput = findViewById(R.id.fetAmount);
    currencySymbolView = findViewById(R.id.tvCurrencySymbol);
    dateView = findViewById(R.id.fetDate);

    // The amount and symbol start in the transaction_green color while credit is the default
    // choice.
    currencySymbolView.setTextColor(
        ContextCompat.getColor(this, R.color.transaction_green));
    amountInput.getEditText().setTextColor(ContextCompat
        .getColor(this, R.color.transaction_green));

    titleInput = findViewById(R.id.etTitle);
    creditRadio = findViewById(R.id.radioCredit);
    debitRadio = findViewById(R.id.radioDebit);
    // The listener sits on the debit button only and is attached before the defaults and edit
    // values are applied, so later setChecked calls on these buttons can trigger it.
    debitRadio.setOnCheckedChangeListener(new CreditDebitTypeListener(this));
    creditRadio.setChecked(true);
    updateDate(Calendar.getInstance());

    // Loaded once; the list order is the spinner order, which the position loops below rely on.
    List<Customer> customerList = AppController.getInstance().getDaoSession().getCustomerDao().loadAll();
    ArrayAdapter<Customer> dataAdapter = new ArrayAdapter<>(this,
        android.R.layout.simple_spinner_dropdown_item, customerList);
    customerSpinner.setAdapter(dataAdapter);

    if (getIntent().hasExtra("tra_id")) {
      setTitle(R.string.edit_transaction);
      // edit case
      Long traId = getIntent().getLongExtra("tra_id", 0L);
      transaction = AppController.getInstance().getDaoSession().getCreditDebitDao()
          .queryBuilder().where(CreditDebitDao.Properties.Id
              .eq(traId)).unique();

      amountInput.setText(transaction.getAmount());

      Calendar cal = Calendar.getInstance();
      cal.setTime(transaction.getDate());
      updateDate(cal);
      titleInput.setText(transaction.getComment());
      // position starts at -1 and is raised before each test, so the first customer is index 0.
      // With three customers and a match on the second, setSelection(1) runs. The loop never
      // breaks, so if several match, the last one wins.
      int position = -1;
      for (Customer customer : customerList) {
        position++;
        if (customer.getCustomerId() == transaction.getCustomerId()) {
          // select that customer
          customerSpinner.setSelection(position);
        }
      }

      if (transaction.getIsCredit()) {
        creditRadio.setChecked(true);
      } else {
        debitRadio.setChecked(true);
      }
    }
    // Runs after the edit block, so a customerId extra overrides the customer taken from the
    // transaction. The currency symbol is updated only on this path.
    if (getIntent().hasExtra("customerId")) {
      long customerId = getIntent().getLongExtra("customerId", 0L);
      int position = -1;
      for (Customer customer : customerList) {
        position++;
        if (customer.getCustomerId() == customerId) {
          // select that customer
          customerSpinner.setSelection(position);
        }
      }
      updateCurrencySymbol(customerId);
    }
    // The date row and the save button act through listener objects that receive this activity.
    findViewById(R.id.llDate).setOnClickListener(new DateFieldClickListener(this));
    findViewById(R.id.btnAddDebitCredit).setOnClickListener(new SaveClickListener(this));
  }


  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    Calendar c = Calendar.getInstance();
    c.set(year, month, dayOfMonth);
    updateDate(c);
  }

  /**
   * Shows the date in the MMM dd, yyyy pattern.
   */
  public final void updateDate(Calendar c) {
    selectedDate = c.getTime();
    dateView.setText(DateTimeUtils.formatDate(selectedDate, "MMM dd, yyyy"));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Home runs onBackPressed and then still falls through to the superclass, whose result is
    // returned.
    switch (id) {
      case android.R.id.home:
        onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The primary currency symbol is the fallback, and the customer's own currency replaces it. With
   * no primary type and no customer currency, the label is empty. The customer must exist, since
   * its currency is read without a null check.
   */
  public final void updateCurrencySymbol(long customerId) {
    Customer customer = AppController.getInstance()
        .getDaoSession().getCustomerDao().queryBuilder()
        .where(CustomerDao.Properties.CustomerId
            .eq(customerId)).unique();
    CurrencyTypes primaryType = BillingAppUtils.getPrimaryCurrency();
    String displaySymbol = "";
    if (primaryType != null) {
      displaySymbol = primaryType.getSymbol();
    }

    if (customer.getCurrencyTypes() != null) {
      displaySymbol = customer.getCurrencyTypes().getSymbol();
    }
    currencySymbolView.setText(displaySymbol);
  }
}
