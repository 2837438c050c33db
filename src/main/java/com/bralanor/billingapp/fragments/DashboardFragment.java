/*
 * Builds a dashboard that reads through the AppController DAO session and shows three things: the
 * primary-currency balance, a horizontal strip of the other currencies whose balance is not zero,
 * and the ten newest non-deleted transactions. refresh() runs the three loaders in order. It is
 * called from onResume, and from setUserVisibleHint once onCreateView has found the views and set
 * viewReady. The two inner adapters keep no data of their own: they read the fragment's
 * currencyTypes and creditDebits fields, so those must be filled before an adapter is attached.
 * Each currency card gets a two-stop gradient taken from the mdcolor array resources at a random
 * index.
 */
package com.bralanor.billingapp.fragments;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.CurrencyTransactionsActivity;
import com.bralanor.billingapp.activities.TransactionDetailActivity;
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
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment {

    public RecyclerView currencyList;
    public RecyclerView transactionList;

    public View emptyView;

    public TextView balanceText;

    /**
     * Filled by loadLatestTransactions and read by LastTransactionAdapter. updateBalance declares
     * a local list with the same name, so it leaves this field untouched.
     */
    public List<CreditDebit> creditDebits;

    /**
     * Guards setUserVisibleHint so refresh() does not run before onCreateView has looked up the
     * views that the loaders write into.
     */
    public boolean viewReady;
    /**
     * Shared with CurrencyBalanceAdapter, which reads it on every bind and count. It is cleared
     * and refilled in place rather than replaced.
     */
    public List<CurrencyTypes> currencyTypes = new ArrayList<>();

    public AdView adView;

    /**
     * Gets the balance by adding credits and subtracting debits over the non-deleted transactions
     * of the matching customers. For example, credits of 500 and 200 and a debit of 300 give 400.
     * Amounts are stored as strings, so an amount that is not numeric throws NumberFormatException
     * out of this method.
     */
    public final void updateBalance() {


        CurrencyTypes currency = BillingAppUtils.getPrimaryCurrency();
        // Selects customers whose currency type equals the primary currency's id or the value "0".
        final List<Customer> customers = AppController.getInstance().getDaoSession().getCustomerDao().queryBuilder().where(CustomerDao.Properties.CurrencyType.in(BillingAppUtils.getPrimaryCurrency().getId(), "0")).list();

        List<Long> customerIds = new ArrayList<>(customers.size());
        for (Customer customer : customers) {
            customerIds.add(customer.getCustomerId());
        }
        // Limits the transactions to those customers and skips soft-deleted rows, so deleted
        // entries never count toward the balance.
        final List<CreditDebit> creditDebits = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder().where(CreditDebitDao.Properties.CustomerId.in(customerIds), CreditDebitDao.Properties.IsDeleted.eq(false)).list();
        double balance = 0;
        for (CreditDebit creditDebit : creditDebits) {
            if (creditDebit.getIsCredit()) {
                balance += Double.parseDouble(creditDebit.getAmount());
            } else {
                balance -= Double.parseDouble(creditDebit.getAmount());
            }
        }


        // A pattern made only of '#' has no decimal part and no grouping, so the balance is
        // rounded half-even to a whole number. For example, 1234.5 shows as "1234" and 1235.5 as
        // "1236". A negative balance keeps its minus sign.
        DecimalFormat decimalFormat = new DecimalFormat("############");
        balanceText.setText(decimalFormat.format(balance) + " " + currency.getTitle());

        // Uniform auto-size lets a long amount shrink to fit the view instead of being cut off.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(balanceText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);


        // A click opens the transactions of the primary currency, passing its id as the "currency"
        // extra. The listener is replaced on each refresh.
        balanceText.setOnClickListener(v -> startActivity(new Intent(getActivity(), CurrencyTransactionsActivity.class).putExtra("currency", currency.getId())));
    }

    /**
     * Each loader queries the database again, so a refresh reflects edits made in other screens
     * while this one was paused.
     */
    public final void refresh() {


        updateBalance();

        loadCurrencyBalances();

        loadLatestTransactions();
    }

    /**
     * Skips the primary currency, which updateBalance already shows. Keeps only currencies with a
     * nonzero stored balance, then attaches a fresh adapter instead of notifying the old one.
     */
    public final void loadCurrencyBalances() {

        // The list is cleared before the query, so if the query fails the strip ends up empty
        // rather than showing stale entries.
        currencyTypes.clear();
        List<CurrencyTypes> currencies = AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().where(CurrencyTypesDao.Properties.Id.notEq(BillingAppUtils.getPrimaryCurrency().getId())).list();

        for (CurrencyTypes currencyType : currencies) {

            if (currencyType.getCurrencyBalance() != 0) {

                currencyTypes.add(currencyType);
            }
        }

        currencyList.setAdapter(new CurrencyBalanceAdapter());
    }


    /**
     * Takes the ten non-deleted transactions with the highest ids, across all customers and
     * currencies, and treats a higher id as more recent.
     */
    public final void loadLatestTransactions() {
        creditDebits = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder().where(CreditDebitDao.Properties.IsDeleted.eq(false)).orderDesc(CreditDebitDao.Properties.Id).limit(10).list();

        // With results, both adapters are recreated so the currency strip is rebound as well. With
        // no results, only the visibility changes and the hidden list keeps its previous adapter.
        if (creditDebits != null && !creditDebits.isEmpty()) {
            transactionList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            currencyList.setAdapter(new CurrencyBalanceAdapter());
            transactionList.setAdapter(new LastTransactionAdapter());
        } else {
            emptyView.setVisibility(View.VISIBLE);
            transactionList.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, null);


        currencyList = rootView.findViewById(R.id.rvCurrencyBalances);
        transactionList = rootView.findViewById(R.id.rvLatestTransactions);

        balanceText = rootView.findViewById(R.id.tvBalanceAmount);

        currencyList.setItemAnimator(new DefaultItemAnimator());
        transactionList.setItemAnimator(new DefaultItemAnimator());

        // The currency strip scrolls sideways, and the transaction list uses the default vertical
        // layout.
        currencyList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyView = rootView.findViewById(R.id.ivNoData);


        // Set before the ad is requested, so any later setUserVisibleHint(true) triggers a refresh
        // against views that now exist.
        viewReady = true;

        // A new ad request is made each time the view is created. The resume, pause and destroy
        // calls below forward the fragment lifecycle to the AdView.
        adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();

        // Refreshes on every resume, so returning from an activity opened by one of the click
        // listeners shows up-to-date figures.
        refresh();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause(), the reverse of the order used in onResume.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A host can call setUserVisibleHint before onCreateView runs, so viewReady keeps
        // refresh() from touching views that do not exist yet.
        if (isVisibleToUser && this.viewReady) {
            // refresh your view here
            refresh();
        }
    }


    /**
     * Binds currencyTypes into cards that show the currency name, its symbol with the absolute
     * balance, and a status word. The sign of the balance decides the color and the status.
     */
    public class CurrencyBalanceAdapter extends RecyclerView.Adapter<CurrencyBalanceAdapter.MyViewHolder> {


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            if (currencyTypes != null) {

                // Colors and strings are resolved through the activity, so binding stops when the
                // fragment is detached and the row is left as it was.
                if (getActivity() == null) return;

                // A new random gradient is drawn on every bind, so a recycled card may change
                // color as the strip scrolls.
                applyRandomGradient(holder.container);

                final CurrencyTypes currency = currencyTypes.get(position);
                holder.titleText.setText(currency.getTitle());


                double amount = currency.getCurrencyBalance();
                DecimalFormat decimalFormat = new DecimalFormat("############");

                // The absolute value is shown and the sign is carried by color and status instead.
                // For example, -250 shows as the symbol followed by "250", in red, with the due
                // text.
                holder.balanceText.setText(currency.getSymbol() + decimalFormat.format(Math.abs(amount)));

                if (amount < 0.0) {
                    holder.balanceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.transaction_red));
                    holder.statusText.setText(getString(R.string.due));
                } else if (amount > 0.0) {
                    holder.balanceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.transaction_green));
                    holder.statusText.setText(getString(R.string.advance));
                } else {

                    // loadCurrencyBalances drops zero balances, so this branch is reached only if
                    // currencyTypes is filled some other way.
                    holder.balanceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_overlay));
                    holder.statusText.setText(getString(R.string.due));

                }

                holder.itemView.setOnClickListener(v -> startActivity(new Intent(getActivity(), CurrencyTransactionsActivity.class).putExtra("currency", currency.getId())));
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_currency_balance, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            if (currencyTypes != null) {
                return currencyTypes.size();
            }
            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText, balanceText, statusText;
            public View container;


            public MyViewHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.tvCurrencyName);
                balanceText = itemView.findViewById(R.id.tvBalance);
                statusText = itemView.findViewById(R.id.tvStatus);
                container = itemView.findViewById(R.id.rlContainer);
            }
        }
    }

    public class LastTransactionAdapter extends RecyclerView.Adapter<LastTransactionAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Any RuntimeException thrown while binding a row is logged to Crashlytics and
            // swallowed. Examples are a null customer, an empty name or an amount that is not
            // numeric. The row then keeps whatever the recycled holder showed before.
            if (creditDebits != null) {

                try {
                    final CreditDebit creditDebit = creditDebits.get(position);
                    final Customer customer = creditDebit.getCustomer();

                    // Customers with no image get a letter avatar built from the first character
                    // of their name. An empty name throws here, and the catch below handles it.
                    if (TextUtils.isEmpty(customer.getImage())) {
                        int color = ColorGenerator.DEFAULT.getColor();
                        TextImageView drawable = TextImageView.builder().build(customer.getName().substring(0, 1), color);
                        holder.userImage.setImageDrawable(drawable);
                    } else {

                        BillingAppUtils.loadCustomerImage(customer, holder.userImage, true);
                    }


                    holder.customerNameText.setText(customer.getName());
                    holder.commentText.setText(creditDebit.getComment());

                    double amount = Double.parseDouble(creditDebit.getAmount());

                    DecimalFormat decimalFormat = new DecimalFormat("############");

                    // Picks the symbol in order of preference: the customer's own currency, then
                    // the primary currency, then an empty string.
                    CurrencyTypes primaryCurrency = BillingAppUtils.getPrimaryCurrency();
                    String currencySymbol = primaryCurrency != null ? primaryCurrency.getSymbol() : "";
                    if (customer.getCurrencyTypes() != null)
                        currencySymbol = customer.getCurrencyTypes().getSymbol();

                    holder.balanceText.setText(currencySymbol + decimalFormat.format(Math.abs(amount)));

                    if (creditDebit.getIsCredit()) {
                        if (getActivity() != null)
                            holder.balanceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.transaction_green));

                        holder.statusText.setText(getString(R.string.credit));
                    } else {
                        if (getActivity() != null)
                            holder.balanceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.transaction_red_dashboard));


                        holder.statusText.setText(getString(R.string.debit));
                    }


                    // Renders the creation date as a relative "ago" string for the current
                    // activity's context.
                    String dateText = DateTimeUtils.formatWithStyle(getActivity(), creditDebit.getCreatedDate(), DateTimeStyle.AGO_FULL_STRING);

                    holder.lastDateText.setText(dateText
                    );

                    // The id is read through the creditDebits field at click time, using the
                    // position captured at bind time, not the creditDebit local.
                    holder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), TransactionDetailActivity.class);
                        intent.putExtra("credit", creditDebits.get(position).getId());
                        startActivity(intent);
                    });


                    // Tapping the avatar opens the customer editor, passing the customer id as the
                    // "customerId" extra.
                    holder.userImage.setOnClickListener(v -> startActivity(new Intent(getActivity(), AddCustomerActivity.class).putExtra("customerId", customer.getCustomerId())));

                } catch (RuntimeException exception) {
                    Crashlytics.logException(exception);
                }

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_latest_transaction, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            if (creditDebits != null) {
                return creditDebits.size();
            }
            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView commentText, customerNameText, balanceText, statusText, lastDateText;
            public ImageView userImage;

            public MyViewHolder(View itemView) {
                super(itemView);
                commentText = itemView.findViewById(R.id.tvComment);
                customerNameText = itemView.findViewById(R.id.tvCustomerName);
                userImage = itemView.findViewById(R.id.ivUserImage);
                balanceText = itemView.findViewById(R.id.tvBalance);
                statusText = itemView.findViewById(R.id.tvStatus);
                lastDateText = itemView.findViewById(R.id.tvLastTransactionDate);


            }
        }
    }


    /**
     * Only the length of the array matters. Math.random() is in [0, 1), so the result is an
     * integer from 0 to 17 over the 18 names.
     */
    public final int pickRandomIndex() {

        String[] mdColorList = new String[]{"red", "pink", "purple", "deep_purple", "indigo", "blue", "light", "cyan", "teal", "green", "light_green", "lime", "yellow", "orange", "deep_orange", "brown", "grey", "blue_grey"};

        return (int) (Math.random() * mdColorList.length);
    }

    /**
     * One index is used for both stops, so the 50 and 100 shades come from the same position in
     * their arrays and blend left to right.
     */
    public final void applyRandomGradient(View target) {


        int randomIndex = pickRandomIndex();
        int c1 = getMdColor("50", randomIndex);
        int c2 = getMdColor("100", randomIndex);
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{c1, c2});


        target.setBackground(gd);
        // The radius is in pixels. Setting it after setBackground still takes effect because the
        // drawable invalidates itself when it changes.
        gd.setCornerRadius(20f);
    }

    // Looks up the color at the given index in the "mdcolor_<suffix>" array resource; white if unavailable.
    public final int getMdColor(String suffix, int position) {

        if (getActivity() != null) {
            String name = "mdcolor_" + suffix;
            // Looks up the array by name at runtime. getIdentifier returns 0 when no such resource
            // exists, which sends the method to the white fallback.
            int mdColorResId = getResources().getIdentifier(name, "array", getActivity().getPackageName());

            if (mdColorResId != 0) {
                TypedArray ta = getResources().obtainTypedArray(mdColorResId);
                // Black is returned when the entry at this position holds no color value.
                int colorValue = ta.getColor(position, Color.BLACK);
                // Returns the TypedArray to the system pool. It must not be read after this call.
                ta.recycle();
                return colorValue;
            }
        }
        return Color.WHITE;
    }
}
