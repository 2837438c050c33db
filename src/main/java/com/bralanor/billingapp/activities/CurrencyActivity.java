/*
 * Lists every stored currency type, newest first, and lets the user add one through a dialog.
 * loadCurrencies reads the whole CurrencyTypes table into the shared currencyTypes list. It then
 * switches between the list and an empty-state image and installs a new adapter that reads that
 * list. The add action checks the dialog fields, inserts a row and calls loadCurrencies again so
 * the new entry shows at the top. Tapping a row opens CurrencyTransactionsActivity with the
 * currency's id in the "currency" extra.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.drawabletext.ColorGenerator;
import com.bralanor.billingapp.drawabletext.TextImageView;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.ui.FloatingEditText;

import java.util.List;

public class CurrencyActivity extends BaseActivity {

    /**
     * Shared by loadCurrencies and CurrencyAdapter; each reload replaces it, and the inner adapter
     * reads this field at bind time, so it sees the latest query result.
     */
    public List<CurrencyTypes> currencyTypes;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public ImageView emptyImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setToolbarTitle(getString(R.string.currency_types));
        setContentView(R.layout.activity_currency);
        recyclerView = findViewById(R.id.rvGeneral);
        emptyImage = findViewById(R.id.ivNoData);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadCurrencies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.currency, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CurrencyActivity.this);
            builder.setTitle(getString(R.string.add_new_currency));
            View dialogView = LayoutInflater.from(CurrencyActivity.this).inflate(R.layout.dialog_add_currency, null, false);
            FloatingEditText fetTitle = dialogView.findViewById(R.id.fetTitle);
            FloatingEditText fetCurrencySymbol = dialogView.findViewById(R.id.fetCurrencySymbol);
            builder.setView(dialogView);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());
            // The positive button gets a null listener here and its real listener is attached
            // after show(). A listener set directly on the button does not dismiss the dialog, so
            // invalid input leaves it open for correction.
            AlertDialog dialog = builder.setPositiveButton(android.R.string.ok, null).show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                // Fields are checked in order, title first, after trimming; only the first blank
                // field gets an error on each click.
                if (fetTitle.getText().trim().isEmpty()) {
                    fetTitle.setErrorEnabled(true);
                    fetTitle.setError(getString(R.string.please_select_currency_title));
                } else if (fetCurrencySymbol.getText().trim().isEmpty()) {
                    fetCurrencySymbol.setErrorEnabled(true);
                    fetCurrencySymbol.setError(getString(R.string.please_select_currency_symbol));
                } else {
                    dialog.dismiss();
                    // The untrimmed texts are stored, since trimming is only used for the blank
                    // check; the null id leaves the key to the insert.
                    CurrencyTypes currencyTypes = new CurrencyTypes(null, fetTitle.getText(), fetCurrencySymbol.getText());
                    AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(currencyTypes);
                    loadCurrencies();
                }
            });
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Both branches fall through to the superclass, and its return value is passed on.
        return super.onOptionsItemSelected(item);
    }

    public final void loadCurrencies() {
        // Sorted by descending Id, so stored ids 1, 2 and 8 are listed as 8, 2, 1.
        currencyTypes = AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().orderDesc(CurrencyTypesDao.Properties.Id).list();
        if (currencyTypes == null || currencyTypes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every reload; it keeps no copy of the data and reads
            // currencyTypes directly.
            RecyclerView.Adapter currencyAdapter = new CurrencyAdapter();
            recyclerView.setAdapter(currencyAdapter);
            currencyAdapter.notifyDataSetChanged();
        }
    }

    public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Indexes the shared list with the holder's adapter position rather than the position
            // parameter.
            CurrencyTypes currency = currencyTypes.get(holder.getAdapterPosition());
            holder.title.setText(currency.getTitle());
            int color = ColorGenerator.DEFAULT.nextColor();
            // The icon shows the first character of the symbol, for example "₹" for Indian Rupee.
            // substring(0, 1) needs a symbol of at least one character, and the add dialog's blank
            // check gives new rows that.
            TextImageView currencyIcon = TextImageView.builder().buildRounded(currency.getSymbol().substring(0, 1), color, 5);
            holder.currencyImage.setImageDrawable(currencyIcon);
            // The id goes in as a Long extra, and CurrencyTransactionsActivity reads it back with
            // getLongExtra.
            holder.itemView.setOnClickListener(view -> startActivity(new Intent(CurrencyActivity.this, CurrencyTransactionsActivity.class).putExtra("currency", currency.getId())));
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_currency, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return currencyTypes.size();
        }


        /**
         * Returns the position itself, so each row becomes its own view type and RecyclerView
         * reuses a holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        protected class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView currencyImage;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.tvTitle);
                currencyImage = view.findViewById(R.id.ivCurrencyImage);
            }
        }
    }

}
