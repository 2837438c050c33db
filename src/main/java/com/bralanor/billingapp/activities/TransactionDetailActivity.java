/*
 * Shows one credit or debit record, picked by the "credit" intent extra, with its customer,
 * amount, date, type and comment, plus a grid of its receipt images. loadTransaction runs on every
 * resume: it re-queries the record and its receipts, builds a fresh ReceiptsAdapter and fills the
 * views. The adapter and onActivityResult share the `receipt` field. Binding sets it to each
 * receipt it draws, and a result with request code 105 deletes whatever it holds at that moment.
 * The delete menu item opens a confirmation dialog, and its onNeutralClick callback soft-deletes
 * the record and closes the screen.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.TransactionReceipts;
import com.bralanor.billingapp.models.TransactionReceiptsDao;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.util.List;

import unnamed.ReceiptClickListener;

public class TransactionDetailActivity extends BaseActivity implements AlertDialogHelper.AlertDialogListener{
    public TextView nameView;
    public TextView amountView;
    public TextView dateView;
    public TextView creditView;
    public TextView commentView;
    public CreditDebit creditDebit;
    public String scanDirectory= Environment.getExternalStorageDirectory().getPath()+"/scanSample";

    public AlertDialogHelper alertDialogHelper;
    public RecyclerView receiptsRecycler;

    public List<TransactionReceipts> receipts;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 105 with RESULT_OK. It also needs an "isDeleted" extra, but only
        // its presence is checked, not its value.
        if (requestCode == 105 && resultCode==RESULT_OK) {
            if (data!=null) {
                if (data.hasExtra("isDeleted")) {
                    if (receipt!=null) {
                        // The same path rule as onBindViewHolder: the app data directory, then
                        // "/data/receipts/", then the receipt's stored relative path.
                        File file = new File(getApplicationInfo().dataDir + "/data/receipts/" + receipt.getPath());
                        // The toast appears only when the file was actually removed. The database
                        // row and list entry are removed either way.
                        if (file.delete()) {
                            Toast.makeText(this,getString(R.string.deleted_successfully),Toast.LENGTH_SHORT).show();
                        }
                        AppController.getInstance()
                                .getDaoSession().getTransactionReceiptsDao().delete(receipt);
                        // The index is read before removal so notifyItemRemoved gets the position
                        // the item held while still in the list.
                        int index=receipts.indexOf(receipt);
                        receipts.remove(receipt);
                        receiptsAdapter.notifyItemRemoved(index);
                    }

                }
            }
        }
    }
    /**
     * Replaced with a new instance each time loadTransaction runs.
     */
    public ReceiptsAdapter receiptsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        nameView = findViewById(R.id.tvName);
        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvDate);
        creditView = findViewById(R.id.tvCredit);
        commentView = findViewById(R.id.tvComment);
        alertDialogHelper=new AlertDialogHelper(this, this);
        receiptsRecycler=findViewById(R.id.rvGeneral);
        // The column count comes from Utils.getSpanCount, called with this context and 100f.
        GridLayoutManager receiptLayoutManager= new GridLayoutManager(this, Utils.getSpanCount(this,100f));
        receiptsRecycler.setLayoutManager(receiptLayoutManager);
        receiptsRecycler.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.transaction,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_edit:
                // Passes the record's id under "tra_id". The changes show up here because onResume
                // reloads the record.
                startActivity(new Intent(this, AddCreditDebitActivity.class).putExtra("tra_id",creditDebit.getId()));
                break;
            case R.id.action_delete:
                // Empty title. The trailing 1 is the tag the helper passes back to the listener
                // callbacks; of these, only onNeutralClick has a body.
                alertDialogHelper.showDialog("",getString(R.string.delete_this_transaction),
                        getString(R.string.delete),
                        getString(R.string.cancel),
                        1,
                        false);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the screen after returning from the edit
        // screen.
        loadTransaction();
    }

    public final void loadTransaction(){
        // Without the "credit" extra, nothing is queried, the views stay empty and creditDebit
        // stays null.
        if (getIntent().hasExtra("credit")){
            // unique() yields the single record with that id. A missing extra reads as id 0.
            creditDebit= AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.Id.eq(getIntent().getLongExtra("credit",0L)))
                    .unique();
            // All receipt rows whose TransactionId matches this record, in query order.
            receipts= AppController.getInstance().getDaoSession().getTransactionReceiptsDao().queryBuilder()
                    .where(TransactionReceiptsDao.Properties.TransactionId.eq(creditDebit.getId()))
                    .list();
            receiptsAdapter = new ReceiptsAdapter();
            receiptsRecycler.setAdapter(receiptsAdapter);
            receiptsAdapter.notifyDataSetChanged();

            CurrencyTypes currencyTypes = creditDebit.getCustomer().getCurrencyTypes();
            nameView.setText(creditDebit.getCustomer().getName());
            // The currency symbol of the customer's currency type is prepended to the amount with
            // no separator.
            amountView.setText(Utils.getCurrencySymbol(currencyTypes)+creditDebit.getAmount());
            dateView.setText(DateTimeUtils.formatDate(creditDebit.getDate(),"MMM dd, yyyy"));
            creditView.setText(String.valueOf(creditDebit.getIsCredit()));
            // Credits are labelled with the credit string in green. Debits get the debit string in
            // red.
            if (creditDebit.getIsCredit()){
                creditView.setText(getString(R.string.credit));
                amountView.setTextColor(ContextCompat.getColor(this,R.color.transaction_green));
            }else {
                creditView.setText(getString(R.string.debit));
                amountView.setTextColor(ContextCompat.getColor(this,R.color.transaction_red));
            }
            commentView.setText(creditDebit.getComment());
        }
    }
    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    /**
     * Soft delete: the row keeps existing with isDeleted set to true. Result code 848 and the
     * "refresh" extra tell the caller to reload its list.
     */
    @Override
    public void onNeutralClick(int from) {
        creditDebit.setIsDeleted(true);
        AppController.getInstance().getDaoSession().getCreditDebitDao().update(creditDebit);
        setResult(848,new Intent().putExtra("refresh",true));
        finish();
    }

    /**
     * Reads the outer `receipts` list directly, so that list must be set before the adapter is
     * attached, as loadTransaction does.
     */
    public class ReceiptsAdapter extends RecyclerView.Adapter<ReceiptsAdapter.MyViewHolder> {

        @Override
        public ReceiptsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_receipt_grid, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Overwrites the activity-wide `receipt` field. After a layout pass it holds the last
            // receipt bound, whichever item that was.
            TransactionDetailActivity.this.receipt =receipts.get(position);
            String path = getApplicationInfo().dataDir + "/data/receipts/" + receipt.getPath();
            // Glide loads the file from the path, center-crops it to fill the thumbnail view and
            // displays it.
            Glide.with(TransactionDetailActivity.this)
                    .load(new File(path))
                    .transform(new CenterCrop())
                    .into(holder.imageView);
            holder.titleView.setText(receipt.getTitle());
            // The listener gets this adapter and the image file path.
            holder.itemView.setOnClickListener(new ReceiptClickListener(TransactionDetailActivity.ReceiptsAdapter.this,path));
        }

        @Override
        public int getItemCount() {
            return receipts.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView titleView;
            public MyViewHolder(View itemView) {
                super(itemView);
                imageView= itemView.findViewById(R.id.ivReceiptImage);
                this.titleView= itemView.findViewById(R.id.tvReceiptTitle);
            }
        }

    }
    /**
     * Shared between binding, which sets it, and onActivityResult, which deletes the receipt it
     * refers to.
     */
    public TransactionReceipts receipt;
}
