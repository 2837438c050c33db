/*
 * Lists every stored customer, or only those whose name contains the search query, sorted by the
 * chosen option, with balance, due/advance status and last activity, and opens screens to add or
 * view them. loadCustomers reads through the DAO session, sorts by matching the sortOrder string
 * against entries of the sorting array, and binds a new CustomerAdapter each time. Every screen
 * launched from here uses request code 123, and an OK result reloads the full list. The search and
 * sort listeners are each handed this fragment. selectedPosition is static, so the clicked row is
 * scrolled back into view after reloads, even in a new fragment instance.
 */
package com.bralanor.billingapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.CustomerTransactionsActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeStyle;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.drawabletext.ColorGenerator;
import com.bralanor.billingapp.drawabletext.TextImageView;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.bralanor.billingapp.utils.Preference;
import com.bralanor.billingapp.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.SearchCloseListener;
import unnamed.SortOptionClickListener;
import unnamed.SearchFocusChangeListener;
import unnamed.SearchQueryListener;

public class CustomersFragment extends Fragment {

  /**
   * Set from the clicked row and read 100 ms after each bind in loadCustomers to scroll back;
   * being static, it is shared by every instance.
   */
  public static int selectedPosition;
  public List<Customer> customers;
  public MenuItem searchMenuItem;
  public SearchView searchView;
  public String searchQuery;
  public String sortOrder;
  public View emptyView;
  public FloatingActionButton add;
  public RecyclerView recyclerView;

  /**
   * The spotlight shows only once, because "tour_customer" is saved right after it and later views
   * skip it.
   */
  public final void showAddCustomerTour() {
    if (!Preference.getInstance().getBoolean(getActivity(), "tour_customer",
        false)) {
      Utils.showSpotlight(getActivity(), add, true, getString(R.string.add_customer),
          getString(R.string.start_by_adding_customer), 0);
      Preference.getInstance()
          .saveBoolean(getActivity(), "tour_customer", true);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 123 is shared by the add button, row clicks and avatar clicks; only an OK result
    // reloads, and it loads all customers, so any search filter is dropped.
    if (requestCode == 123) {
      if (resultCode == Activity.RESULT_OK) {
        loadCustomers(true);
      }
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  public static CustomersFragment newInstance() {
    return new CustomersFragment();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.customers_home, menu);
    searchMenuItem = menu.findItem(R.id.action_search);
    // searchView stays null if the menu lacks the search item; collapseSearchView assumes both
    // fields are set, while iconifySearchView and isSearchActive check for null.
    if (null != searchMenuItem) {
      searchView = (SearchView) searchMenuItem.getActionView();
      searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this));
      searchView.setOnQueryTextListener(new SearchQueryListener(this));
      searchView.setOnCloseListener(new SearchCloseListener(this));
    }
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @androidx.annotation.Nullable @Override
  public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                           @androidx.annotation.Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_customer, null);
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    add = view.findViewById(R.id.fab);
    add.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivityForResult(new Intent(getActivity(), AddCustomerActivity.class),
            123);
      }
    });

    recyclerView = view.findViewById(R.id.rvGeneral);
    emptyView = view.findViewById(R.id.ivNoData);
    showAddCustomerTour();
    // sortOrder must be read before loadCustomers, because the comparator dereferences it; the
    // default "None" is used until a sort option is saved.
    sortOrder = Preference.getInstance()
        .getString(getActivity(), "customer_sorting",
            "None");
    //To load customers in initial time.
    loadCustomers(true);
    return view;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_sort:

        // The dialog lists the same array whose entries loadCustomers compares sortOrder against,
        // so one item's text selects one comparator branch.
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.sort_customers_by))
            .setItems(R.array.sorting_values_customers, new SortOptionClickListener(this))
            .create()
            .show();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public final void collapseSearchView() {
    if (!searchView.isIconified()) {
      searchView.setIconified(true);
    }
    searchMenuItem.collapseActionView();
  }

  public void iconifySearchView() {
    if (searchView != null && !searchView.isIconified()) {
      searchView.setIconified(true);
    }
  }

  public boolean isSearchActive() {
    return searchView != null && !searchView.isIconified();
  }

  //To load customers and display them in list.
  public final void loadCustomers(boolean loadAll) {
    // A new layout manager is made on each load, and the delayed scroll below captures this one.
    final LinearLayoutManager llm = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(llm);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    // The filtered query uses a LIKE pattern of "%query%", so a query of "am" matches both "Sam"
    // and "James".
    if (loadAll) {
      customers = AppController.getInstance()
          .getDaoSession()
          .getCustomerDao()
          .loadAll();
    } else {
      customers = AppController.getInstance()
          .getDaoSession()
          .getCustomerDao()
          .queryBuilder()
          .where(CustomerDao.Properties.Name.like(
              new StringBuilder("%").append(searchQuery).append("%").toString()))
          .list();
    }
    // The comparator reads the string array on each comparison and tests only entries 1 to 6; a
    // sortOrder matching none of them returns 0, and the stable sort then keeps the DAO's order.
    java.util.Collections.sort(customers, (customer, customer2) -> {
      // if sort option selected is low amount first
      if (sortOrder.equals(getResources().getStringArray(R.array.sorting_values_customers)[1])) {
        // Ascending balance puts the largest dues first, for example -500, 0, 200.
        return Double.compare(customer.getCustomerBalance(), customer2.getCustomerBalance());
      } else if (sortOrder.equals(
          getResources().getStringArray(R.array.sorting_values_customers)[2])) {
        // if sort option selected is high amount first
        return Double.compare(customer2.getCustomerBalance(), customer.getCustomerBalance());
      } else if (sortOrder.equals(
          getResources().getStringArray(R.array.sorting_values_customers)[3])) {
        // if sort option selected is name increasing
        return customer.getName().compareTo(customer2.getName());
      } else if (sortOrder.equals(
          getResources().getStringArray(R.array.sorting_values_customers)[4])) {
        // if sort option selected is name decreasing
        return customer2.getName().compareTo(customer.getName());
      } else if (sortOrder.equals(
          getResources().getStringArray(R.array.sorting_values_customers)[5])) {
        // if sort option selected is last transaction date oldest first
        if (null != customer.getLastTransaction() && null != customer2.getLastTransaction()) {
          // When only one customer has a transaction, Boolean.compare(false, true) gives -1, so
          // customers without any transaction sort last in both date orders; two without one
          // compare as equal.
          return customer.getLastTransaction()
              .getCreatedDate()
              .compareTo(customer2.getLastTransaction().getCreatedDate());
        } else {
          return Boolean.compare(null == customer.getLastTransaction(),
              null == customer2.getLastTransaction());
        }
      } else if (sortOrder.equals(
          getResources().getStringArray(R.array.sorting_values_customers)[6])) {
        // if sort option selected is last transaction date latest first
        if (null != customer.getLastTransaction() && null != customer2.getLastTransaction()) {
          return customer2.getLastTransaction()
              .getCreatedDate()
              .compareTo(customer.getLastTransaction().getCreatedDate());
        } else {
          return Boolean.compare(null == customer.getLastTransaction(),
              null == customer2.getLastTransaction());
        }
      }
      return 0;
    });

    if (null != customers && !customers.isEmpty()) {
      emptyView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      // A new adapter is bound on every load instead of updating the old one, and it reads the
      // fragment's customers field directly.
      RecyclerView.Adapter adapter = new CustomerAdapter();
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      // The scroll is posted 100 ms later so it runs after the new adapter has been laid out.
      recyclerView.postDelayed(() -> {
        llm.scrollToPosition(selectedPosition);
      }, 100);
    } else {
      // An empty result, including an empty search, hides the list and shows ivNoData.
      emptyView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {

    @Override public void onBindViewHolder(MyViewHolder holder, final int position) {

      if (null != customers) {

        final Customer customer = customers.get(position);

        //To display letter image or image set by user for customer.
        if (TextUtils.isEmpty(customer.getImage())) {
          // The letter avatar uses the first character of the name, drawn on the color returned by
          // ColorGenerator.DEFAULT.
          int color = ColorGenerator.DEFAULT.getColor();
          TextImageView drawable = TextImageView.builder()
              .build(customer.getName().substring(0, 1), color);

          holder.getUserImage().setImageDrawable(drawable);
        } else {
          BillingAppUtils.loadCustomerImage(customer, holder.getUserImage(), true);
        }
        holder.nameText.setText(
            TextUtils.isEmpty(customer.getName()) ? "N/A" : customer.getName());

        CreditDebit lastTransaction = customer.getLastTransaction();

        double balanceAmount = customer.getCustomerBalance();

        //To display balances with 0 decimal places.
        DecimalFormat formatter = new DecimalFormat("############");

        CurrencyTypes currency = BillingAppUtils.getPrimaryCurrency();
        String currencySymbol = "";

        // A currency set on the customer overrides the primary one; when neither is set, the
        // amount has no symbol.
        if (null != currency) {
          currencySymbol = currency.getSymbol();
        }
        if (null != customer.getCurrencyTypes()) {
          if (null != customer.getCurrencyTypes()) {
            currencySymbol = customer.getCurrencyTypes().getSymbol();
          }
        }
        //To display balance as per the primary currency and currency assigned to particular customer.
        holder.getBalanceText()
            .setText(currencySymbol + formatter.format(Math.abs(balanceAmount)));

        // A negative balance shows red with "due" and a positive one green with "advance"; zero
        // uses a neutral color but is still labeled "due", so -250 reads as a red "250" marked
        // due.
        if (balanceAmount < 0) {
          holder.getBalanceText()
              .setTextColor(ContextCompat.getColor(getContext(), R.color.transaction_red));
          holder.getStatusText().setText(getString(R.string.due));
        } else if (balanceAmount > 0) {
          holder.getBalanceText()
              .setTextColor(ContextCompat.getColor(getContext(), R.color.transaction_green));
          holder.getStatusText().setText(getString(R.string.advance));
        } else {
          holder.getBalanceText()
              .setTextColor(ContextCompat.getColor(getContext(), R.color.black_overlay));
          holder.getStatusText().setText(getString(R.string.due));
        }

        // With a transaction, the row shows relative time and clears any icon left from a recycled
        // row; otherwise it shows the date the customer was added, with a user icon.
        if (null != lastTransaction) {
          //Display time since last transaction
          String timeAgo = DateTimeUtils.getTimeAgo(getActivity(),
              lastTransaction.getCreatedDate(), DateTimeStyle.AGO_FULL_STRING);
          holder.getDateText().setText(timeAgo);
          holder.getDateText().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
          //To display date when customer was added
          String addedDate =
              DateTimeUtils.formatDate(getActivity(), customer.getCreatedDate());
          holder.getDateText().setText(getString(R.string.added) + " " + addedDate);
          final Drawable drawable =
              getContext().getResources().getDrawable(R.drawable.ic_user);
          drawable.setBounds(60, 60, 60, 60);
          holder.getDateText()
              .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {

            // remember the clicked position to scroll back to it after reloading customers
            selectedPosition = position;
            // searchView.isIconified() decides the extras: either the adapter position plus the current sort
            // order, or the customer id.
            if (null != searchView && searchView.isIconified()) {
              // The position extra is read from the holder at click time, while selectedPosition
              // above uses the position captured when the row was bound.
              startActivityForResult(
                  new Intent(getActivity(), CustomerTransactionsActivity.class).putExtra(
                      "position", holder.getAdapterPosition()).putExtra("selectedSorting", sortOrder),
                  123);
            } else {
              startActivityForResult(
                  new Intent(getActivity(), CustomerTransactionsActivity.class).putExtra(
                      "customerId", customer.getCustomerId()),
                  123);
            }
          }
        });

        // Tapping the avatar opens the add-customer screen with this customer's id, under the same
        // request code, so an OK result reloads the list.
        holder.getUserImage().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            selectedPosition = position;

            startActivityForResult(
                new Intent(getActivity(), AddCustomerActivity.class).putExtra(
                    "customerId", customer.getCustomerId()),
                123);
          }
        });
      }
    }

    @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      // inflate recyclerview items
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_customer, parent, false);

      return new MyViewHolder(itemView);
    }

    @Override public int getItemCount() {
      // A null list counts as empty, which matches the null check in onBindViewHolder.
      return null != customers ? customers.size() : 0;
    }

    /**
     * Each inflated row finds its five views once, and recycled rows reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

      public TextView nameText;
      public TextView dateText;
      public ImageView userImage;
      public TextView balanceText;
      public TextView statusText;

      public MyViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.tvName);
        userImage = view.findViewById(R.id.ivUserImage);
        balanceText = view.findViewById(R.id.tvBalance);
        statusText = view.findViewById(R.id.tvStatus);
        dateText = view.findViewById(R.id.tvLastTransactionDate);
      }

      public ImageView getUserImage() {
        return userImage;
      }

      public TextView getBalanceText() {
        return balanceText;
      }

      public TextView getStatusText() {
        return statusText;
      }

      public TextView getDateText() {
        return dateText;
      }
    }
  }
}
