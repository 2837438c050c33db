/*
 * Shows every customer as a checklist ordered by the IsCheckListed flag, with an optional name
 * search that reloads the list through loadCustomers(false) using searchQuery. Checked customers
 * are drawn faded and struck through with a disabled checkbox, while unchecked ones get a click
 * listener that checks them in. The reset menu item opens a confirmation dialog with flag 1, and
 * onNeutralClick then clears the flag with raw SQL for every customer, or for selectedCustomerId
 * under any other flag. Each reload builds a new adapter that reads the activity's customers field
 * directly.
 */
package com.bralanor.billingapp.activities;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.utils.AlertDialogHelper;

import java.util.List;

import unnamed.CheckListSearchListener;
import unnamed.CheckListSearchCloseListener;
import unnamed.RefreshCustomersTask;
import unnamed.CheckInClickListener;
import unnamed.CheckedClickListener;

public class CheckListActivity extends BaseActivity implements
        AlertDialogHelper.AlertDialogListener {

    public static int checkedCount;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public SearchView searchView;
    public List<Customer> customers;
    /**
     * Set by checkInCustomer; onNeutralClick uses it to clear the flag for just this customer when
     * the dialog flag is not 1.
     */
    public long selectedCustomerId;
    /**
     * Used as the LIKE pattern body when loadCustomers is called with false.
     */
    public String searchQuery;
    public ImageView noDataImage;
    public AlertDialogHelper dialogHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so vector drawables referenced by the inflated layout can
        // load through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setToolbarTitle(getString(R.string.checklist));
        setContentView(R.layout.fragment_checklist);

        recyclerView = findViewById(R.id.rvGeneral);
        noDataImage = findViewById(R.id.ivNoData);
        dialogHelper = new AlertDialogHelper(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.checklist, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search_checklist);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new CheckListSearchListener(this, searchItem));
            searchView.setOnCloseListener(new CheckListSearchCloseListener(this));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reset) {
            // The flag 1 passed here is what onNeutralClick checks to clear the checklist for all
            // customers rather than one.
            dialogHelper.showDialog(getString(R.string.are_you_sure),
                    getString(R.string.reset_all_checklist),
                    getString(R.string.yes),
                    getString(R.string.cancel),
                    1,
                    true
            );
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads the unfiltered list, so any search in progress is no longer applied to
        // the rows.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadCustomers(true);
    }

    @Override
    public void onNeutralClick(int flag) {
        // Flag 1 resets the column for every row; other flags add a WHERE on the customer id
        // column so only selectedCustomerId is reset. Column names come from the DAO properties.
        if (flag == 1) {
            SQLiteDatabase database = (SQLiteDatabase) AppController.getInstance().getDaoSession().getDatabase().getRawDatabase();
            database.execSQL("Update customer set " + CustomerDao.Properties.IsCheckListed.columnName + "=0");
            loadCustomers(true);
        } else {
            SQLiteDatabase database = (SQLiteDatabase) AppController.getInstance().getDaoSession().getDatabase().getRawDatabase();
            database.execSQL("Update customer set " + CustomerDao.Properties.IsCheckListed.columnName + "=0" +
                    " WHERE " + CustomerDao.Properties.CustomerId.columnName + "=" + selectedCustomerId);
        }
        loadCustomers(true);
    }

    @Override
    public void onPositiveClick(int flag) {

    }

    @Override
    public void onNegativeClick(int flag) {

    }

    public final void loadCustomers(boolean withoutSearchQuery) {

        if (customers != null)
            customers.clear();

        final CustomerDao customerDao = AppController.getInstance().getDaoSession().getCustomerDao();
        // Clearing the DAO's cached entities forces the query below to build objects fresh from
        // the database, not reuse ones updated in memory.
        customerDao.detachAll();

        if (withoutSearchQuery) {
            customers = customerDao.queryBuilder()
                    .orderAsc(CustomerDao.Properties.IsCheckListed).list();
        } else {
            customers = customerDao.queryBuilder()
                    .where(CustomerDao.Properties.Name
                            .like("%" + searchQuery + "%")).orderAsc(CustomerDao.Properties.IsCheckListed).list();
        }
        showCustomerList();
        // A RefreshCustomersTask runs 100 ms later, after the new adapter has been set.
        recyclerView.postDelayed(new RefreshCustomersTask(CheckListActivity.this), 100);
    }

    public final void showCustomerList() {
        if (customers != null && !customers.isEmpty()) {
            noDataImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter adapter = new CustomerAdapter();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
        }
    }

    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_checklist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CustomerAdapter.MyViewHolder holder, int position) {
            // Reads the customer by the holder's adapter position from the activity's current
            // list.
            final Customer customer = customers.get(holder.getAdapterPosition());
            holder.nameView.setText(customer.getName());
            if (customer.getIsCheckListed()) {
                showChecked(customer, holder);
            } else {
                holder.itemView.setOnClickListener(new CheckInClickListener(this, holder, customer));
            }
        }

        @Override
        public int getItemCount() {
            return customers.size();
        }

        /**
         * Fades the row to 30% opacity, ticks and disables the checkbox, strikes through the name,
         * and swaps in a CheckedClickListener.
         */
        public final void showChecked(Customer customer, MyViewHolder holder) {
            holder.itemView.setAlpha(0.3f);
            holder.checkBox.setChecked(true);
            holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.checkBox.setEnabled(false);
            holder.itemView.setOnClickListener(new CheckedClickListener(this, holder, customer));
        }

        /**
         * Persists the customer as the caller has modified it, records its id for a later single
         * reset, then reloads the whole list.
         */
        public final void checkInCustomer(Customer customer) {
            AppController.getInstance().getDaoSession().getCustomerDao().update(customer);
            selectedCustomerId = customer.getCustomerId();
            loadCustomers(true);
            notifyDataSetChanged();
        }

        /**
         * Returning the position makes every row its own view type, so a holder is only reused for
         * the same position; the fading and strike-through from showChecked are never undone in
         * binding and so cannot carry over to another row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public AppCompatCheckBox checkBox;

            public MyViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tvCustomerName);
                checkBox = itemView.findViewById(R.id.chkCustomer);
            }
        }
    }
}
