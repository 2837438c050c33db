/*
 * Shows the non-deleted credit and debit transactions of the customers tied to one currency,
 * newest first, with an ad banner. The currency id arrives as the long extra "currency" and is
 * kept as a string in currencyId. That id supplies the screen title from its CurrencyTypes row and
 * filters the query in loadTransactions. loadTransactions fills the shared transactions list and
 * attaches a new LastTransactionAdapter, or shows the empty view when nothing matches. Opening a
 * row starts TransactionDetailActivity for a result, and a returned "refresh" flag runs
 * loadTransactions again.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeStyle;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.drawabletext.ColorGenerator;
import com.bralanor.billingapp.drawabletext.TextImageView;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import org.jetbrains.annotations.NotNull;

public class CurrencyTransactionsActivity extends BaseActivity {

    public RecyclerView transactionsList;
    public View emptyView;
    public AdView adView;
    public List<CreditDebit> transactions;
    /**
     * String form of the id read in onCreate: an extra of 3L becomes "3", and a missing extra
     * gives "-1". It is compared with the primary currency id and put into the SQL filter.
     */
    public String currencyId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code causes a reload, but only when the result carries refresh=true; a
        // missing extra counts as false.
        if (data != null && data.hasExtra("refresh") && data.getBooleanExtra("refresh", false)) {
            loadTransactions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_transactions);
        setToolbarTitle(getString(R.string.all_transactions));
        transactionsList = findViewById(R.id.rvLatestTransactions);
        transactionsList.setItemAnimator(new DefaultItemAnimator());
        transactionsList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.ivNoData);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        currencyId = String.valueOf(getIntent().getLongExtra("currency", -1));
        // unique() returns the single currency row whose Id matches, and the screen title comes
        // from it.
        CurrencyTypes currencyType = AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder()
                .where(CurrencyTypesDao.Properties.Id.eq(currencyId)).unique();
        TextView tvTitle = findViewById(R.id.titleLatest);
        tvTitle.setText(currencyType.getTitle());
        loadTransactions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadTransactions() {
        // The ids are compared as strings, so a primary id of 1 matches currencyId "1".
        boolean isPrimaryCurrency = String.valueOf(BillingAppUtils.getPrimaryCurrency().getId()).equals(currencyId);
        // Both queries keep rows with IsDeleted false whose CustomerId is in a raw subquery over
        // the customer table, sorted by descending Id. For currencyId "3" the other branch filters
        // CurrencyType = 3, and if 3 is primary this branch uses CurrencyType = 3 OR CurrencyType
        // = 0.
        if (isPrimaryCurrency) {
            // The primary currency also covers customers without a currency of their own (0)
            transactions = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.IsDeleted.eq(false),
                            new WhereCondition.StringCondition(CreditDebitDao.Properties.CustomerId.columnName + " IN (SELECT " + CustomerDao.Properties.CustomerId.columnName +
                                    " FROM customer" + " WHERE " + CustomerDao.Properties.CurrencyType.columnName + " = " + currencyId + " OR " + CustomerDao.Properties.CurrencyType.columnName + " = 0)")).orderDesc(CreditDebitDao.Properties.Id).list();
        } else {
            // currencyId is joined into the SQL text as is; onCreate builds it from a long, so it
            // is an integer literal.
            transactions = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.IsDeleted.eq(false),
                            new WhereCondition.StringCondition(CreditDebitDao.Properties.CustomerId.columnName + " IN (SELECT " + CustomerDao.Properties.CustomerId.columnName +
                                    " FROM customer WHERE " + CustomerDao.Properties.CurrencyType.columnName + " = " + currencyId + ")")).orderDesc(CreditDebitDao.Properties.Id).list();
        }

        // A null or empty result hides the list and shows the empty view; otherwise a new adapter
        // reads the new list.
        if (transactions != null && !transactions.isEmpty()) {
            transactionsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            transactionsList.setAdapter(new LastTransactionAdapter());
        } else {
            emptyView.setVisibility(View.VISIBLE);
            transactionsList.setVisibility(View.GONE);
        }
    }

    public class LastTransactionAdapter extends RecyclerView.Adapter<LastTransactionAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
            if (transactions != null) {
                CreditDebit creditDebit = transactions.get(position);
                Customer transactionCustomer = creditDebit.getCustomer();
                // With no stored image, the avatar is the first letter of the customer's name in a
                // generated colour; substring(0, 1) needs a non-empty name.
                if (TextUtils.isEmpty(transactionCustomer.getImage())) {
                    int color = ColorGenerator.DEFAULT.nextColor();
                    TextImageView avatar = TextImageView.builder().build(transactionCustomer.getName().substring(0, 1), color);
                    holder.userImage.setImageDrawable(avatar);
                } else {
                    BillingAppUtils.loadCustomerImage(transactionCustomer, holder.userImage, true);
                }
                holder.customerName.setText(transactionCustomer.getName());
                holder.comment.setText(creditDebit.getComment());
                // The amount is stored as text and parsed here; a non-numeric value throws
                // NumberFormatException.
                double balanceAmount = Double.parseDouble(creditDebit.getAmount());
                // The pattern has no fraction digits or grouping, so values are rounded to whole
                // numbers with DecimalFormat's default HALF_EVEN mode; 1234.6 prints as "1235" and
                // 12.5 as "12".
                DecimalFormat decimalFormat = new DecimalFormat("############");
                // The symbol starts empty, takes the primary currency's symbol when there is one,
                // and is replaced by the customer's own currency symbol if that is set; a customer
                // with no currency shows the primary symbol.
                String currencySymbol = "";
                CurrencyTypes primaryCurrency = BillingAppUtils.getPrimaryCurrency();
                if (primaryCurrency != null)
                    currencySymbol = primaryCurrency.getSymbol();
                if (transactionCustomer.getCurrencyTypes() != null)
                    currencySymbol = transactionCustomer.getCurrencyTypes().getSymbol();
                // Math.abs drops the sign, and the colour and status text below show credit or
                // debit instead.
                holder.balance.setText(currencySymbol + decimalFormat.format(Math.abs(balanceAmount)));
                if (creditDebit.getIsCredit()) {
                    holder.balance.setTextColor(ContextCompat.getColor(CurrencyTransactionsActivity.this, R.color.transaction_green));
                    holder.status.setText(getString(R.string.credit));
                } else {
                    holder.balance.setTextColor(ContextCompat.getColor(CurrencyTransactionsActivity.this, R.color.transaction_red_dashboard));
                    holder.status.setText(getString(R.string.debit));
                }
                String agoFormat = DateTimeUtils.formatWithStyle(CurrencyTransactionsActivity.this, creditDebit.getCreatedDate(), DateTimeStyle.AGO_FULL_STRING);
                holder.lastTransactionDate.setText(agoFormat);
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(CurrencyTransactionsActivity.this, TransactionDetailActivity.class);
                    intent.putExtra("credit", transactions.get(position).getId());
                    // onActivityResult does not check request code 848; only the refresh extra
                    // decides whether to reload.
                    startActivityForResult(intent, 848);
                });
                // Tapping the avatar, apart from the row click, opens AddCustomerActivity with
                // this customer's id under "customerId".
                holder.userImage.setOnClickListener(view -> startActivity(new Intent(CurrencyTransactionsActivity.this, AddCustomerActivity.class).putExtra("customerId", transactionCustomer.getCustomerId())));
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_latest_transaction,
                    parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so nothing is bound in that case.
            if (transactions != null) {
                return transactions.size();
            } else return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView comment, customerName, balance, status, lastTransactionDate;
            public ImageView userImage;

            public MyViewHolder(View view) {
                super(view);
                comment = view.findViewById(R.id.tvComment);
                customerName = view.findViewById(R.id.tvCustomerName);
                userImage = view.findViewById(R.id.ivUserImage);
                balance = view.findViewById(R.id.tvBalance);
                status = view.findViewById(R.id.tvStatus);
                lastTransactionDate = view.findViewById(R.id.tvLastTransactionDate);
            }
        }
    }

}
