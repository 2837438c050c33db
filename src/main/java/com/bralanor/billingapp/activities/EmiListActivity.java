/*
 * Lists saved EMI calculations, highest id first, in a RecyclerView, and shows an empty-state view
 * when there are none. It reuses the credit/debit layout with its type switcher hidden. onResume
 * reloads from the database each time, so entries added through the fab's EmiActivity or removed
 * through a row's delete dialog appear on return. Tapping a row reopens EmiScheduleActivity with
 * the stored values.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.EmiEntry;
import com.bralanor.billingapp.models.EmiEntryDao;
import com.bralanor.billingapp.utils.AlertDialogHelper;

import java.util.List;
import java.util.Locale;

import unnamed.DeleteEntryListener;

public class EmiListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public View emptyView;
    public List<EmiEntry> emiEntries;

    /**
     * Hands out the raw loaded list of an instance; it is replaced on every reload.
     */
    public static List getEmiEntries(EmiListActivity activity) {
        return activity.emiEntries;
    }

    /**
     * Reloads the list and rebuilds the adapter for the given instance.
     */
    public static void refresh(EmiListActivity activity) {
        activity.loadEmiEntries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_credit_debit);
        setToolbarTitle(getString(R.string.calculated_emi_list));
        findViewById(R.id.fab).setOnClickListener(view -> startActivity(new Intent(EmiListActivity.this, EmiActivity.class)));
        recyclerView = findViewById(R.id.rvGeneral);
        findViewById(R.id.tsType).setVisibility(View.GONE);
        emptyView = findViewById(R.id.ivNoData);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up rows added or deleted while another
        // screen was on top.
        loadEmiEntries();
    }

    public final void loadEmiEntries() {
        // Each call builds a new adapter from a new query rather than updating the old list.
        emiEntries = ((AppController) getApplication()).getDaoSession().getEmiEntryDao().queryBuilder()
                .orderDesc(EmiEntryDao.Properties.Id).list();
        if (emiEntries != null && !emiEntries.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Setting a fresh adapter for the loaded entries
            RecyclerView.Adapter adapter = new EmiAdapter(emiEntries);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ((ImageView) emptyView.findViewById(R.id.ivEmptyImg)).setImageResource(R.drawable.ic_calculator);
            ((TextView) emptyView.findViewById(R.id.tvEmptyTitle)).setText(R.string.no_emi_calculations);
            ((TextView) emptyView.findViewById(R.id.tvEmptyDescription))
                    .setText(getString(R.string.calculate_your_emi_now_by_pressing));
        }
    }

    /**
     * RecyclerView adapter class for the EMI list
     */
    public class EmiAdapter extends RecyclerView.Adapter<EmiAdapter.MyViewHolder> {

        /**
         * Holds the same list object the activity loaded, not a copy, so getItemCount follows that
         * list.
         */
        public List<EmiEntry> entries;

        public EmiAdapter(List<EmiEntry> emiEntries) {
            this.entries = emiEntries;
        }

        /**
         * Exposes the enclosing activity to holders of the adapter.
         */
        public EmiListActivity getActivity() {
            return EmiListActivity.this;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_emi_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            EmiEntry entry = entries.get(position);
            holder.titleView.setText(entry.getTitle());
            holder.amountView.setText(getString(R.string.amount_str, entry.getAmount()));
            holder.interestView.setText(getString(R.string.interest_str, entry.getInterest()));
            holder.tenureView.setText(getString(R.string.tenure_str, entry.getTenure()));
            holder.tenureTypeView.setText(getString(R.string.tenure_type_str, entry.getTenureType()));
            // Four decimals in the device locale, so 8884.8798 may show with a comma separator.
            holder.emiView.setText(getString(R.string.emi_str,
                    String.format(Locale.getDefault(), "%.4f", entry.getEmiValue())));
            holder.itemView.setOnClickListener(view -> startActivity(new Intent(EmiListActivity.this, EmiScheduleActivity.class)
                    .putExtra("amount", entry.getAmount())
                    .putExtra("interest", entry.getInterest())
                    .putExtra("tenure", entry.getTenure())
                    .putExtra("tenure_type", entry.getTenureType())
            ));
            // The confirmation dialog's listener receives this adapter and the bound entry, so the
            // delete applies to the row's own entry rather than to a position.
            holder.deleteButton.setOnClickListener(view -> {
                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(EmiListActivity.this,
                        new DeleteEntryListener(this, entry));
                alertDialogHelper.showDialog(getString(R.string.delete),
                        getString(R.string.are_you_sure_want_to_delete), getString(R.string.yes),
                        getString(R.string.no), 1, false);
            });
        }


        @Override
        public int getItemCount() {
            return entries.size();
        }

        /**
         * The View holder class for recycler view item
         */
        protected class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView, amountView, interestView, tenureView, emiView, tenureTypeView;
            public ImageView deleteButton;

            /**
             * Looks up every row view once when the holder is created so that binding only sets
             * text and listeners.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                amountView = itemView.findViewById(R.id.tvAmount);
                interestView = itemView.findViewById(R.id.tvInterest);
                tenureView = itemView.findViewById(R.id.tvTenure);
                emiView = itemView.findViewById(R.id.tvEmi);
                tenureTypeView = itemView.findViewById(R.id.tvTenureType);
                deleteButton = itemView.findViewById(R.id.ivDelete);
            }
        }
    }
}
