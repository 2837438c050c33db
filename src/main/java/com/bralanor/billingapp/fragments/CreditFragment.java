/*
 * Shows the credit and debit transactions of one customer, or of all customers, in a list filtered
 * by kind, date range or search text, with multi-select for deleting or mailing entries.
 * loadDebits and onDateSet query the greenDAO CreditDebit table into debits. updateEmptyState then
 * copies debits into adItems and rebuilds CreditDebitAdapter, which draws its rows from adItems.
 * Each query reads typeFilter, searchQuery and the customerId argument, so they must be set before
 * loadDebits runs. The selection lives in selectedDebits while actionMode is open, and the neutral
 * dialog button either soft-deletes or mails the chosen rows.
 */
package com.bralanor.billingapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCreditDebitActivity;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.CustomerTransactionsActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.drawabletext.ColorGenerator;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.bralanor.billingapp.utils.Preference;
import com.bralanor.billingapp.utils.RecyclerViewItemClickListener;
import com.bralanor.billingapp.utils.Utils;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.ActionModeCallback;
import unnamed.ItemClickHandler;
import unnamed.TransactionSearchListener;

public class CreditFragment extends Fragment implements AlertDialogHelper.AlertDialogListener, PopupMenu.OnMenuItemClickListener, DatePickerDialog.OnDateSetListener {
    public RecyclerView recyclerView;
    public View noDataView;
    public CreditDebitAdapter adapter;
    /**
     * Rows of the latest query, replaced only when loadDebits or onDateSet reaches the database.
     */
    public List<CreditDebit> debits;
    /**
     * Non-null only while selection mode is open; toggleSelection does nothing without it.
     */
    public ActionMode actionMode;
    public boolean multiSelect = false;
    public FloatingActionButton fab;
    public TextView filterText;
    /**
     * Mirrors the toggle position: 0 keeps credits, 2 keeps debits, and 1, the default, keeps
     * both.
     */
    public int typeFilter = 1;//2-Debit 0-Credit
    public ToggleSwitch toggleSwitch;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    /**
     * Text matched by the itemId 0 branch of loadDebits; it is set through setSearchQuery.
     */
    public String searchQuery;
    /**
     * Transactions chosen in action mode; the adapter paints these rows in the selected colour and
     * onNeutralClick acts on them.
     */
    public ArrayList<CreditDebit> selectedDebits = new ArrayList<>();
    public AlertDialogHelper alertDialogHelper;
    /**
     * The adapter's backing list, rebuilt from debits by setupAdapter; it is typed Object so the
     * lifecycle methods can pause, resume and destroy any AdView entries in it.
     */
    public List<Object> adItems = new ArrayList<>();

    public static CreditFragment newInstance() {
        return new CreditFragment();
    }

    /**
     * Created once per fragment instance and handed out by getActionModeCallback.
     */
    public ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

    /**
     * A no-op before the menu has been created or when the field is already collapsed.
     */
    public void collapseSearch() {
        if (searchView != null && !searchView.isIconified()) {
            // Collapse action view
            searchView.setIconified(true);
        }
    }

    public final void setupToggleSwitch() {
        if (toggleSwitch != null) {
            // The checked position follows typeFilter, so a re-run of this setup keeps the shown
            // filter.
            toggleSwitch.setCheckedTogglePosition(typeFilter);
            // Each toggle change refilters with the all-dates branch, which also drops any date or
            // search filter and resets the label to all.
            toggleSwitch.setOnToggleSwitchChangeListener((position, isChecked) -> {
                typeFilter = position;
                loadDebits(R.id.item_all);
            });
        }
    }

    public final void showTransactionTour() {
        // The tour_transaction flag is saved right after the spotlight, so later calls skip it
        // while the flag stays stored.
        if (!Preference.getInstance().getBoolean(getActivity(), "tour_transaction", false)) {
            Utils.showSpotlight(getActivity(), fab, true, "Add new transaction", "Record a new transaction by choosing\ncustomer and other options.", 0);
            Preference.getInstance().saveBoolean(getActivity(), "tour_transaction", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is the request code for adding a transaction and 119 is the request code for adding
        // a customer, both sent from the fab; 848 is a row's detail screen. After any one, the list
        // reloads, and the host's balances are recalculated when it is a
        // CustomerTransactionsActivity with a customer.
        if ((requestCode == 120 || requestCode == 119) && resultCode == Activity.RESULT_OK || requestCode == 848) {
            loadDebits(R.id.item_all);
            if (getActivity() instanceof CustomerTransactionsActivity) {
                CustomerTransactionsActivity customerTransactionsActivity = ((CustomerTransactionsActivity) getActivity());
                if (customerTransactionsActivity.customer != null) {
                    customerTransactionsActivity.calculateBalances();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search view never gets its
        // listeners.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The search item may be missing from the inflated menu, so the view is wired only when it
        // is found.
        searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(new TransactionSearchListener(this));

            // Closing search reloads every date; returning false lets SearchView go on with its
            // own close handling.
            searchView.setOnCloseListener(() -> {
                loadDebits(R.id.item_all);
                return false;
            });
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit_debit, null);
        // The setter is static, so this turns on vector drawables from resources for the whole app
        // process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        fab = view.findViewById(R.id.fab);

        // Bundle.getLong returns 0 for a missing key, so arguments without a customerId take the
        // first branch. There, if at least one customer exists, the add screen opens with
        // is_credit; otherwise the user is sent to add a customer first. A positive customerId
        // preselects that customer, and with no arguments at all a credit is opened.
        fab.setOnClickListener(v -> {
            if (getArguments() != null && getArguments().getLong("customerId") <= 0) {
                // Counts rows in the customer table; zero means a new transaction would have no
                // customer to pick.
                long customerCount = AppController.getInstance().getDaoSession().getCustomerDao().queryBuilder().buildCount().count();
                if (customerCount > 0L)
                    startActivityForResult(new Intent(getActivity(), AddCreditDebitActivity.class).putExtra("is_credit", getArguments() != null && getArguments().getBoolean("is_credit")), 120);
                else {
                    Toast.makeText(getActivity(), getString(R.string.please_add_customer_first), Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(getActivity(), AddCustomerActivity.class), 119);
                }
            } else if (getArguments() != null && getArguments().getLong("customerId") > 0) {
                // Passes the customer id so the new transaction belongs to this list's customer.
                startActivityForResult(new Intent(getActivity(), AddCreditDebitActivity.class).putExtra("is_credit", getArguments() != null && getArguments().getBoolean("is_credit")).putExtra("customerId", getArguments().getLong("customerId")), 120);
            } else {
                startActivityForResult(new Intent(getActivity(), AddCreditDebitActivity.class).putExtra("is_credit", true), 120);
            }
        });

        recyclerView = view.findViewById(R.id.rvGeneral);
        noDataView = view.findViewById(R.id.ivNoData);
        toggleSwitch = view.findViewById(R.id.tsType);
        // Positions the toggle at typeFilter before the first query runs.
        setupToggleSwitch();

        // Touches on rows pass through RecyclerViewItemClickListener to an ItemClickHandler that
        // holds this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(getActivity(), recyclerView, new ItemClickHandler(this)));

        filterText = view.findViewById(R.id.tvFilter);

        filterText.setVisibility(View.VISIBLE);
        // The popup's choices come back through onMenuItemClick, which passes the chosen id
        // straight to loadDebits.
        filterText.setOnClickListener(v -> {
            if (getActivity() != null) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.setOnMenuItemClickListener(CreditFragment.this);
                popup.inflate(R.menu.popup_menu);
                popup.show();
            }
        });

        // Dialog buttons report back to this fragment's onPositiveClick, onNegativeClick and
        // onNeutralClick.
        alertDialogHelper = new AlertDialogHelper(getActivity(), this);

        // Must come after recyclerView, noDataView and filterText are found, because loadDebits
        // and updateEmptyState write to all three.
        loadDebits(R.id.item_all);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each AdView in adItems is destroyed along with the fragment; other entries are skipped.
        for (Object object : adItems) {
            if (object instanceof AdView) {
                ((AdView) object).destroy();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup ids map directly onto the branches of loadDebits; returning true marks the click
        // as handled.
        loadDebits(item.getItemId());
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ads pause with the fragment, and onResume below restarts them.
        for (Object object : adItems) {
            if (object instanceof AdView) {
                ((AdView) object).pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts whatever onPause paused.
        for (Object object : adItems) {
            if (object instanceof AdView) {
                ((AdView) object).resume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The 100 ms delay is posted to the current thread's looper. It then reapplies the
            // toggle position, shows the fab and tries the one-time tour.
            new Handler().postDelayed(() -> {
                setupToggleSwitch();

                fab.setVisibility(View.VISIBLE);
                showTransactionTour();
            }, 100);
        }
    }

    /**
     * Rebuilds the list for one filter. itemId 0 is the search branch, and the other values are
     * popup menu ids. typeFilter 0 or 2 adds a credit or debit condition; any other value, such as
     * the toggle's default 1, leaves both kinds in. When there is a customerId argument above 0,
     * every branch also narrows the list to that customer (the date picker's through onDateSet).
     */
    public final void loadDebits(int itemId) {
        // A fresh layout manager and item animator are set on every reload.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        QueryBuilder<CreditDebit> queryBuilder;
        // Without an activity no query runs and debits keeps its earlier value, but
        // updateEmptyState below still redraws from it.
        if (getActivity() != null) {
            queryBuilder = ((AppController) getActivity().getApplication()).getDaoSession().getCreditDebitDao().queryBuilder();
            if (typeFilter == 0) {
                queryBuilder.where(CreditDebitDao.Properties.IsCredit.eq(true));
            } else if (typeFilter == 2) {
                queryBuilder.where(CreditDebitDao.Properties.IsCredit.eq(false));
            }

            if (itemId == 0) {
                // Search text matches either the comment or the amount
                queryBuilder.whereOr(CreditDebitDao.Properties.Comment.like("%" + searchQuery + "%"), CreditDebitDao.Properties.Amount.like("%" + searchQuery + "%"));
                if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
                    queryBuilder.where(CreditDebitDao.Properties.CustomerId.eq(getArguments().getLong("customerId")));
                }
                // greenDAO appends orderings, so rows sort newest date first, with newest id first
                // among equal dates; deleted rows are excluded in the same chain.
                queryBuilder.orderDesc(CreditDebitDao.Properties.Date);
                debits = queryBuilder.where(CreditDebitDao.Properties.IsDeleted.eq(false)).orderDesc(CreditDebitDao.Properties.Id).list();
            } else if (itemId == R.id.item_custom) {
                filterText.setText(getString(R.string.custom));
                Calendar now = Calendar.getInstance();
                // The picker starts on today's date, and the chosen range arrives in onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");
            } else if (itemId == R.id.item_all) {
                filterText.setText(getString(R.string.all));
                if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
                    queryBuilder.where(CreditDebitDao.Properties.CustomerId.eq(getArguments().getLong("customerId")));
                }
                queryBuilder.orderDesc(CreditDebitDao.Properties.Date);
                debits = queryBuilder.where(CreditDebitDao.Properties.IsDeleted.eq(false)).orderDesc(CreditDebitDao.Properties.Id).list();
            } else if (itemId == R.id.item_yesterday) {
                filterText.setText(getString(R.string.all));
                // The range runs from the start of yesterday to the start of today. getStartDate
                // runs for both bounds and sets filterText twice, so the label is set again after.
                queryBuilder.where(CreditDebitDao.Properties.Date.ge(getStartDate(itemId)), CreditDebitDao.Properties.Date.le(getStartDate(R.id.item_today)));
                filterText.setText(getString(R.string.yesterday));
                if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
                    queryBuilder.where(CreditDebitDao.Properties.CustomerId.eq(getArguments().getLong("customerId")));
                }
                queryBuilder.orderDesc(CreditDebitDao.Properties.Date);
                debits = queryBuilder.where(CreditDebitDao.Properties.IsDeleted.eq(false)).orderDesc(CreditDebitDao.Properties.Id).list();
            } else if (itemId == R.id.item_month) {
                // Sets the day to the last one of the month, e.g. the 30th in a 30-day month.
                // endOfDay below moves it to 23:59:59.999, so later-dated rows within this month
                // are included.
                Calendar monthEnd = Calendar.getInstance();
                monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                // The start is the 1st at midnight from getStartDate, which also sets the label to
                // this month.
                queryBuilder.where(CreditDebitDao.Properties.Date.ge(getStartDate(itemId)), CreditDebitDao.Properties.Date.le(endOfDay(monthEnd).getTime()));
                if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
                    queryBuilder.where(CreditDebitDao.Properties.CustomerId.eq(getArguments().getLong("customerId")));
                }
                queryBuilder.orderDesc(CreditDebitDao.Properties.Date);
                debits = queryBuilder.where(CreditDebitDao.Properties.IsDeleted.eq(false)).orderDesc(CreditDebitDao.Properties.Id).list();
            } else {
                // Seven days, today and any other id all run from getStartDate up to the current
                // moment. Today, for example, means midnight until now, and an unknown id starts
                // in 1990; no row dated after now is listed.
                queryBuilder.where(CreditDebitDao.Properties.Date.ge(getStartDate(itemId)), CreditDebitDao.Properties.Date.le(Calendar.getInstance().getTime()));
                if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
                    queryBuilder.where(CreditDebitDao.Properties.CustomerId.eq(getArguments().getLong("customerId")));
                }
                queryBuilder.orderDesc(CreditDebitDao.Properties.Date);
                debits = queryBuilder.where(CreditDebitDao.Properties.IsDeleted.eq(false)).orderDesc(CreditDebitDao.Properties.Id).list();
            }
        }
        // Runs on every path, the picker branch included, to rebuild the adapter from debits.
        updateEmptyState();
    }


    /**
     * Replaces the list object itself, so later selections are added to the list passed in.
     */
    public static ArrayList setSelectedDebits(CreditFragment creditFragment, ArrayList selectedDebits) {
        creditFragment.selectedDebits = selectedDebits;
        return selectedDebits;
    }

    public static void loadDebitsFor(CreditFragment creditFragment, int itemId) {
        creditFragment.loadDebits(itemId);
    }


    @Override
    public void onPositiveClick(int from) {

    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {
        // from 1 soft-deletes the selection: each row is flagged IsDeleted, written back and
        // dropped from debits. The queries here all filter on IsDeleted, so the row stays hidden
        // after reloads.
        if (from == 1) {
            if (!selectedDebits.isEmpty()) {
                for (int i = 0; i < selectedDebits.size(); i++) {
                    debits.remove(selectedDebits.get(i));
                    CreditDebit debit = selectedDebits.get(i);
                    debit.setIsDeleted(true);
                    AppController.getInstance().getDaoSession().getCreditDebitDao().update(debit);
                    // Rebuilds adItems and the adapter from debits so the removal shows; this runs
                    // once for each removed row.
                    updateEmptyState();
                }
                // Notifies the adapter left by the last updateEmptyState, then finishing action
                // mode ends the selection UI.
                adapter.notifyDataSetChanged();
                if (actionMode != null) {
                    actionMode.finish();
                }
                Toast.makeText(getActivity(), getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show();
            }
        } else if (from == 2) {
            // from 2 mails the selection as text. It starts with the first selected row's customer
            // name, then gives each row's comment, date, and amount with the primary currency
            // symbol and a credit or debit label, each entry ending in a dashed line.
            StringBuilder stringBuilder = new StringBuilder();
            // A null or empty selection sends nothing and leaves action mode open.
            if (selectedDebits != null && !selectedDebits.isEmpty()) {
                stringBuilder.append("Name: ");
                stringBuilder.append(selectedDebits.get(0).getCustomer().getName());
                for (CreditDebit debit : selectedDebits) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(debit.getDate());
                    // Formats with the device locale, while the list rows use Locale.US.
                    String datevalue = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(cal.getTime());
                    stringBuilder.append("\n");
                    stringBuilder.append("\n");
                    stringBuilder.append(debit.getComment());
                    stringBuilder.append("\n");
                    stringBuilder.append(getString(R.string.date_colon));
                    stringBuilder.append(" ");
                    stringBuilder.append(datevalue);
                    stringBuilder.append("\n");
                    stringBuilder.append(getString(R.string.amount_colon));
                    stringBuilder.append(" ");
                    stringBuilder.append(BillingAppUtils.getPrimaryCurrency().getSymbol());
                    stringBuilder.append(debit.getAmount());
                    stringBuilder.append(" ");
                    stringBuilder.append(getString(debit.getIsCredit() ? R.string.credit : R.string.debit));
                    stringBuilder.append("\n");
                    stringBuilder.append("------------------");
                }
                // The recipient is passed empty, and the subject comes from your_transactions.
                Utils.sendMail(getActivity(), "", getString(R.string.your_transactions), stringBuilder.toString());
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        }
    }

    /**
     * Mails a statement of the current debits. The name comes from the first row's customer, and
     * the balance is totalCredit minus totalDebit, e.g. credit 500 and debit 200 give 300. The
     * totals come from the caller and are not recomputed from debits.
     */
    public void shareBalance(BigDecimal totalDebit, BigDecimal totalCredit) {
        if (debits != null && !debits.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n");
            stringBuilder.append("Name: ");
            stringBuilder.append(debits.get(0).getCustomer().getName());
            stringBuilder.append("\n");
            stringBuilder.append("Balance: ");
            stringBuilder.append(getString(R.string.rupee, String.valueOf(totalCredit.subtract(totalDebit))));
            stringBuilder.append("\n");
            stringBuilder.append("----------------------------------");
            stringBuilder.append("\n");
            // Numbers entries from 1 in list order, which is newest date first after loadDebits or
            // onDateSet.
            int count = 1;
            for (CreditDebit debit : debits) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(debit.getDate());
                String datevalue = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(cal.getTime());
                stringBuilder.append("Comment: ");
                stringBuilder.append(debit.getComment());
                stringBuilder.append("\n");
                stringBuilder.append(count);
                stringBuilder.append(".");
                stringBuilder.append(" ");
                stringBuilder.append(datevalue);
                stringBuilder.append(" ");
                // The rupee format string is filled with the row's amount.
                stringBuilder.append(getString(R.string.rupee, debit.getAmount()));
                stringBuilder.append(" ");
                stringBuilder.append(debit.getIsCredit() ? " Credit" : " Debit");
                stringBuilder.append("\n");
                count++;
            }
            stringBuilder.append("----------------------------------").append("\n").append("\n");
            stringBuilder.append("Total Credit: ").append(getString(R.string.rupee, String.valueOf(totalCredit))).append("\n");
            stringBuilder.append("Total Debit: ").append(getString(R.string.rupee, String.valueOf(totalDebit))).append("\n");
            stringBuilder.append("Total Balance: ").append(getString(R.string.rupee, String.valueOf(totalCredit.subtract(totalDebit))));
            Utils.sendMail(getActivity(), "", getString(R.string.your_transactions), stringBuilder.toString());
        } else {
            // With no rows, nothing is mailed and only a toast appears.
            Toast.makeText(getActivity(), getString(R.string.no_transactions_to_share), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Flips one row in or out of selectedDebits by its index in debits; the indexes match the
     * adapter's because adItems is an in-order copy of debits.
     */
    public final void toggleSelection(int position) {
        if (actionMode != null) {
            if (selectedDebits.contains(debits.get(position))) {
                selectedDebits.remove(debits.get(position));
            } else {
                selectedDebits.add(debits.get(position));
            }

            // The title shows the selected count, e.g. 3; removing the last one clears the title
            // and closes action mode.
            if (!selectedDebits.isEmpty()) {
                actionMode.setTitle(selectedDebits.size() + "");
            } else {
                actionMode.setTitle("");
                actionMode.finish();
            }
            // Redraws only this row, so its background switches between the selected colour and
            // white.
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Each call creates a new adapter with an empty dateColors map, so date colours can change
     * between reloads.
     */
    public final void setupAdapter() {
        adapter = new CreditDebitAdapter();
        adItems.clear();
        // adItems mirrors debits in the same order, so an adapter position indexes debits
        // directly.
        adItems.addAll(debits);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public final void updateEmptyState() {
        setupAdapter();

        // Empty results show the placeholder and hide the list.
        if ((adItems == null) || adItems.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // After 1.5 s the list scrolls to its last position, e.g. index 11 for 12 rows.
            new Handler().postDelayed(() -> recyclerView.scrollToPosition(adItems.size() - 1), 1500);
        }
    }

    /**
     * Binds adItems entries to list_item_credit_debit rows, reading the selection and the
     * customerId argument from the fragment.
     */
    public class CreditDebitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Text colour per date, keyed by the date's milliseconds; two rows share a colour only
         * when their timestamps are equal to the millisecond.
         */
        public HashMap<Long, Integer> dateColors = new HashMap<>();

        @SuppressLint("UseSparseArrays")
        public CreditDebitAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_credit_debit, parent, false);
            return new CreditDebitViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // getItemViewType is not overridden, so it returns 0 and every row binds as a
            // transaction.
            if (getItemViewType(position) == 0) {
                CreditDebitViewHolder holder = (CreditDebitViewHolder) viewHolder;
                // Reads the entry at the holder's adapter position and casts it, so adItems must
                // hold only CreditDebit entries at these positions.
                CreditDebit creditDebit = (CreditDebit) adItems.get(viewHolder.getAdapterPosition());
                if (selectedDebits.contains(creditDebit)) {
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selected_item));
                } else {
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
                ColorGenerator coloursGenerator = ColorGenerator.DEFAULT_PALETTE;
                // In a single-customer list the name is hidden; otherwise each row shows its own
                // customer's name.
                if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
                    holder.customerNameText.setVisibility(View.GONE);
                } else {
                    holder.customerNameText.setText(creditDebit.getCustomer().getName());
                }
                // This method only ever hides the balance field; nothing here makes it visible
                // again.
                if (AppController.sharpView) {
                    holder.individualBalanceText.setVisibility(View.GONE);
                }
                // Credit rows get the credit pill background, and debit rows get the debit one.
                int backgroundColorId = (creditDebit.getIsCredit()) ? R.drawable.credit_background_round : R.drawable.debit_background_round;

                // The currency symbol follows the row's customer, not the primary currency used in
                // the mailed text.
                holder.amountText.setText(Utils.getCurrencySymbol(creditDebit.getCustomer().getCurrencyTypes()) + creditDebit.getAmount());
                holder.amountText.setBackgroundResource(backgroundColorId);

                holder.dateText.setText(DateTimeUtils.formatDate(creditDebit.getDate(), "MMM dd, yyyy", Locale.US));

                // One colour per distinct date
                if (dateColors.containsKey(creditDebit.getDate().getTime())) {
                    holder.dateText.setTextColor(dateColors.get(creditDebit.getDate().getTime()));
                } else {
                    dateColors.put(creditDebit.getDate().getTime(), coloursGenerator.nextColor());
                    holder.dateText.setTextColor(dateColors.get(creditDebit.getDate().getTime()));
                }

                // Visibility is set in both branches because holders are recycled between rows.
                if (TextUtils.isEmpty(creditDebit.getComment())) {
                    holder.commentText.setVisibility(View.GONE);
                } else {
                    holder.commentText.setVisibility(View.VISIBLE);
                    holder.commentText.setText(creditDebit.getComment());
                }

                // Plus icon for credits, minus icon for debits.
                if (creditDebit.getIsCredit()) {
                    holder.userImageView.setImageResource(R.drawable.ic_add);
                } else {
                    holder.userImageView.setImageResource(R.drawable.ic_remove);
                }
            }
        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }

        /**
         * Looks up each row's views once, at creation, so binding does not repeat findViewById.
         */
        protected class CreditDebitViewHolder extends RecyclerView.ViewHolder {
            public ImageView userImageView;
            public TextView amountText, dateText, customerNameText, commentText, individualBalanceText;
            public View rootLayout;

            public CreditDebitViewHolder(View itemView) {
                super(itemView);
                userImageView = itemView.findViewById(R.id.ivUserImage);
                amountText = itemView.findViewById(R.id.ivAmount);
                dateText = itemView.findViewById(R.id.tvDate);
                customerNameText = itemView.findViewById(R.id.tvCustomerName);
                commentText = itemView.findViewById(R.id.tvComment);
                individualBalanceText = itemView.findViewById(R.id.tvindividualbalance);
                rootLayout = itemView.findViewById(R.id.rlMain);
            }
        }
    }

    /**
     * True while the search field is expanded.
     */
    public boolean isSearchOpen() {
        return searchView != null && !searchView.isIconified();
    }

    /**
     * Changes the given Calendar in place and returns it, setting the time to midnight.
     */
    public static Calendar startOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 00);
        return cal;
    }

    /**
     * Changes the given Calendar in place to 23:59:59.999 of its day, so a le comparison covers
     * the whole day.
     */
    public static Calendar endOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal;
    }

    /**
     * Queries the picked range from midnight of the start day to 23:59:59.999 of the end day, e.g.
     * 3 to 5 March covers three whole days. Calendar.set keeps the current time of day, and
     * startOfDay and endOfDay then overwrite it.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        Calendar startCal = Calendar.getInstance();
        startCal.set(yearStart, monthStart, dayStart);
        Date startDate = startOfDay(startCal).getTime();
        Calendar endCal = Calendar.getInstance();
        endCal.set(yearEnd, monthEnd, dayEnd);
        Date endDate = endOfDay(endCal).getTime();
        QueryBuilder<CreditDebit> queryBuilder;
        // Fetched through AppController.getInstance, so the query does not depend on an attached
        // activity.
        queryBuilder = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder();
        // The date range and the type filter always apply. With a customer, the customer
        // condition is added too.
        if (typeFilter == 0) {
            queryBuilder.where(CreditDebitDao.Properties.IsCredit.eq(true));
        } else if (typeFilter == 2) {
            queryBuilder.where(CreditDebitDao.Properties.IsCredit.eq(false));
        }
        queryBuilder.where(CreditDebitDao.Properties.Date.ge(startDate), CreditDebitDao.Properties.Date.le(endDate));
        if ((getArguments() != null) && (getArguments().getLong("customerId") > 0)) {
            queryBuilder.where(CreditDebitDao.Properties.CustomerId.eq(getArguments().getLong("customerId")));
        }
        // Orders by date only, without the id tiebreak that loadDebits adds.
        queryBuilder.where(CreditDebitDao.Properties.IsDeleted.eq(false));
        queryBuilder.orderDesc(CreditDebitDao.Properties.Date);
        debits = queryBuilder.list();
        // filterText keeps the custom label that was set when the picker opened.
        updateEmptyState();
    }

    /**
     * Returns the start of the range for a popup id and, as a side effect, sets filterText to that
     * range's label; the fallback sets no label.
     */
    public final Date getStartDate(int itemId) {
        if (itemId == R.id.item_seven_days) {
            Calendar cal = Calendar.getInstance();
            // Seven days back at midnight, e.g. on a Wednesday it starts at the previous
            // Wednesday.
            cal.add(Calendar.DAY_OF_YEAR, -7);
            startOfDay(cal);
            filterText.setText(getString(R.string.last_7_days));
            return cal.getTime();
        } else if (itemId == R.id.item_month) {
            Calendar cal = Calendar.getInstance();
            // Moves back to the 1st of the current month: on the 17th it subtracts 16 days.
            cal.add(Calendar.DAY_OF_YEAR, -cal.get(Calendar.DATE) + 1);
            startOfDay(cal);
            filterText.setText(getString(R.string.this_month));
            return cal.getTime();
        } else if (itemId == R.id.item_yesterday) {
            Calendar cal = Calendar.getInstance();
            // Yesterday, starting at midnight.
            cal.add(Calendar.DAY_OF_YEAR, -1);
            startOfDay(cal);
            filterText.setText(getString(R.string.yesterday));
            return cal.getTime();
        } else if (itemId == R.id.item_today) {
            Calendar cal = Calendar.getInstance();
            startOfDay(cal);
            filterText.setText(getString(R.string.today));
            return cal.getTime();
        } else {
            Calendar cal = Calendar.getInstance();
            // Calendar months start at 0, so the fallback range starts on 1 February 1990.
            cal.set(1990, 1, 1);
            startOfDay(cal);
            return cal.getTime();
        }
    }

    /**
     * Returns the stored value so the caller can use it inline.
     */
    public static String setSearchQuery(CreditFragment creditFragment, String searchQuery) {
        creditFragment.searchQuery = searchQuery;
        return searchQuery;
    }

    /**
     * Stores the mode that toggleSelection and onNeutralClick check; while it is null,
     * toggleSelection ignores taps.
     */
    public static ActionMode setActionMode(CreditFragment creditFragment, ActionMode actionMode) {
        creditFragment.actionMode = actionMode;
        return actionMode;
    }

    public static ActionMode getActionMode(CreditFragment creditFragment) {
        return creditFragment.actionMode;
    }

    /**
     * Rebuilds adItems and the adapter from the current debits without running a new query.
     */
    public static void reloadAdapter(CreditFragment creditFragment) {
        creditFragment.setupAdapter();
    }

    /**
     * Stores the flag and returns it; within this class only isMultiSelect reads it back.
     */
    public static boolean setMultiSelect(CreditFragment creditFragment, boolean multiSelect) {
        creditFragment.multiSelect = multiSelect;
        return creditFragment.multiSelect;
    }

    public static ActionMode.Callback getActionModeCallback(CreditFragment creditFragment) {
        return creditFragment.actionModeCallback;
    }

    /**
     * Returns the live list, so changes made by the caller change the selection.
     */
    public static ArrayList getSelectedDebits(CreditFragment creditFragment) {
        return creditFragment.selectedDebits;
    }

    public static void toggleSelectionFor(CreditFragment creditFragment, int position) {
        creditFragment.toggleSelection(position);
    }

    public static boolean isMultiSelect(CreditFragment creditFragment) {
        return creditFragment.multiSelect;
    }

    /**
     * Returns the live adapter list, not a copy.
     */
    public static List getAdItems(CreditFragment creditFragment) {
        return creditFragment.adItems;
    }

    public static SearchView getSearchView(CreditFragment creditFragment) {
        return creditFragment.searchView;
    }

    public static MenuItem getSearchMenuItem(CreditFragment creditFragment) {
        return creditFragment.searchMenuItem;
    }

    public static AlertDialogHelper getAlertDialogHelper(CreditFragment creditFragment) {
        return creditFragment.alertDialogHelper;
    }
}
