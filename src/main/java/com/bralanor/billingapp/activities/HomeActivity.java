/*
 * Hosts the main screen: a ViewPager of dashboard, credit, customers and notes fragments, steered
 * by a bottom bar and by a side drawer that opens other screens. onCreate sends the user to
 * language selection when no language preference is saved. Otherwise it wires the bottom bar,
 * fills the pager and jumps to the customers page when there are no customers. The options menu
 * backs up, restores or merges the database through a storage chooser, which waits on a
 * storage-permission request whose answer comes back through the stored permissionListener. Back
 * presses first collapse searches, then close the drawer, then need a second tap within two
 * seconds to exit.
 */
package com.bralanor.billingapp.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.db.BackupAndRestore;
import com.bralanor.billingapp.fragments.CreditFragment;
import com.bralanor.billingapp.fragments.CustomersFragment;
import com.bralanor.billingapp.fragments.DashboardFragment;
import com.bralanor.billingapp.fragments.NotesFragmentNew;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.models.DaoSession;
import com.bralanor.billingapp.utils.BottomNavigationViewHelper;
import com.bralanor.billingapp.utils.PermissionListener;
import com.bralanor.billingapp.utils.Preference;
import com.bralanor.billingapp.utils.Utils;
import com.codekidlabs.storagechooser.StorageChooser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeAdListener;
import unnamed.HomePageChangeListener;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by a back press that reaches the exit check, and cleared by a Handler 2000 ms later; a
     * back press while it is true leaves the screen.
     */
    public boolean exitPending;
    public BottomNavigationView bottomNavigation;
    public ViewPager viewPager;
    /**
     * Backing list for ViewPagerAdapter, where the pager index equals the list index. It is
     * created in onCreate before setupViewPager because the adapter reads it, and it is filled as
     * 0 dashboard, 1 credit, 2 customers, 3 notes.
     */
    public List<Fragment> fragments;
    public Toolbar toolbar;
    /**
     * Kept, together with customersFragment, so onBackPressed can ask whether their searches are
     * open and collapse them; both are assigned in setupViewPager.
     */
    public CreditFragment creditFragment;
    public CustomersFragment customersFragment;
    public MenuItem navItem;

    public final void setActionBarElevation(int px) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(px);
        }
    }

    public final void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigation);
        // Maps bottom items to pager indices (summary 0, transactions 1, customers 2, notes 3) and
        // clears AppController.sharpView, which the sharp-view menu item sets. Returning false
        // tells BottomNavigationView not to mark the tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(menuItem -> {
            AppController.sharpView = false;
            switch (menuItem.getItemId()) {
                case R.id.nav_summary:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.nav_customer:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.nav_transactions:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.nav_notes:
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.nav_checklist:
                    viewPager.setCurrentItem(4);
                    break;
            }
            return false;
        });
    }

    /**
     * Loads an interstitial ad.
     */
    public void showInterstitialAd() {
        // A new ad object is built on each call and given, with this activity, to HomeAdListener;
        // recordClick is the caller, once its counter reaches the threshold.
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new HomeAdListener(this, mInterstitialAd));
    }

    /**
     * Lets the user pick a directory and backs billing_app.db up into it. The select listener
     * fires later, when the user confirms in the dialog, so registering it after show() still
     * receives the choice.
     */
    public final void openBackupChooser() {
        // Initialize Builder
        StorageChooser chooser = new StorageChooser.Builder()
                .withActivity(HomeActivity.this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType("dir")
                .build();
        // Show the dialog
        chooser.show();

        // Get path on selection
        chooser.setOnSelectListener(path -> BackupAndRestore.backupDatabase(HomeActivity.this, "billing_app.db", path));
    }

    /**
     * Needs the adapter from setupViewPager; with zero customers it smooth-scrolls to page 2, the
     * customers fragment.
     */
    public final void selectCustomersTabIfEmpty() {
        if (AppController.getInstance().getDaoSession().getCustomerDao().count() == 0) {
            viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Undoes the toolbar hiding done in startActionMode.
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If either search is open, both are collapsed and the press is consumed, so the drawer
        // and exit checks wait for the next press.
        if (creditFragment.isSearchOpen() || customersFragment.isSearchActive()) {
            creditFragment.collapseSearch();
            customersFragment.iconifySearchView();
            return;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Double-tap exit: the first press shows a toast and opens a 2000 ms window, and a
            // second press inside it calls super and finish. Example: presses at 0 ms and 1500 ms
            // exit; presses at 0 ms and 2500 ms show the toast twice, because the reset posted by
            // the first press ran at 2000 ms.
            if (exitPending) {
                super.onBackPressed();
                finish();
            }

            if (!exitPending) {
                Toast.makeText(this, R.string.double_tap_to_exit, Toast.LENGTH_SHORT).show();
            }
            exitPending = true;
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTitle(R.string.home);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        fragments = new ArrayList<>();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        );
        // Registering the toggle as a drawer listener animates its icon as the drawer moves;
        // syncState matches the icon to the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(0);
        viewPager = findViewById(R.id.viewpager);

        // An empty or absent "lang" preference opens ChooseAppLanguageActivity and finishes this
        // one, returning before the bottom bar and pager are set up.
        if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("lang", ""))) {
            startActivity(new Intent(HomeActivity.this, ChooseAppLanguageActivity.class));
            finish();
            return;
        }

        initBottomNavigation();

        // The pager must be filled before selectCustomersTabIfEmpty moves it to a page.
        setupViewPager(viewPager);
        selectCustomersTabIfEmpty();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Backup and restore first obtain storage permission, and their work runs only inside the
        // listener once it is granted; the merge import opens its chooser without that request.
        if (item.getItemId() == R.id.action_backup) {

            requestStoragePermission(granted -> {
                if (granted) {
                    openBackupChooser();
                }
            });

        } else if (item.getItemId() == R.id.nav_sharp_view) {
            // Flags sharp view and shows the credit page; any bottom-bar tap clears the flag
            // again.
            AppController.sharpView = true;
            viewPager.setCurrentItem(1);
        } else if (item.getItemId() == R.id.action_restore) {
            requestStoragePermission(granted -> {
                if (granted) {
                    ArrayList<String> fileExtensions = new ArrayList<>();
                    // The chooser lists only files ending in db; the chosen file is imported over
                    // billing_app.db with the flag set to true.
                    fileExtensions.add("db");
                    StorageChooser chooser = new StorageChooser.Builder()
                        .withActivity(HomeActivity.this)
                        .withFragmentManager(getFragmentManager())
                        .withMemoryBar(true)
                        .allowCustomPath(true)
                        .setType("file")
                        .customFilter(fileExtensions)
                        .build();

                    // Show the dialog
                    chooser.show();

                    // Get path on selection
                    chooser.setOnSelectListener(path -> BackupAndRestore.importDatabase(HomeActivity.this, "billing_app.db", path, true));
                }
            });
        } else if (item.getItemId() == R.id.action_import_already) {
            ArrayList<String> fileExtensions = new ArrayList<>();
            fileExtensions.add("db");
            StorageChooser chooser = new StorageChooser.Builder()
                .withActivity(HomeActivity.this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType("file")
                .customFilter(fileExtensions)
                .build();

            // Show the dialog
            chooser.show();

            // Get path on selection
            chooser.setOnSelectListener(path -> {

                // Merge import: the chosen file is brought in as billing_app_new.db and opened as
                // a second DaoSession, and its rows are merged into the current database using
                // createdDate to match both customers and transactions. A false return from
                // importDatabase stops before anything is merged or restarted.
                final String newDatabase = "billing_app_new.db";
                if (!BackupAndRestore.importDatabase(HomeActivity.this, newDatabase, path, false)) {
                    return;
                }

                DaoSession importedSession = AppController.getInstance().createDaoSession(newDatabase);

                // The same query runs on both databases. When both return a customer with the
                // same created date (the same customer), the imported customer's transactions are
                // reconciled onto the current customer.
                Customer firstCustomer = AppController.getInstance().getDaoSession().getCustomerDao().queryBuilder().limit(1).unique();
                Customer importedFirstCustomer = importedSession.getCustomerDao().queryBuilder().limit(1).unique();

                if (firstCustomer != null && importedFirstCustomer != null && java.util.Objects.equals(firstCustomer.getCreatedDate(), importedFirstCustomer.getCreatedDate())) {
                    List<CreditDebit> transactions = importedSession.getCreditDebitDao().queryBuilder().where(CreditDebitDao.Properties.CustomerId.eq(importedFirstCustomer.getCustomerId())).list();
                    for (CreditDebit transaction : transactions) {
                        
                        // A transaction with no current row of the same createdDate is new. It is
                        // removed from importedSession, attached to the current first customer and
                        // inserted with a null id, so the current database assigns its key.
                        final long count = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                            .where(CreditDebitDao.Properties.CreatedDate.eq(transaction.getCreatedDate())).count();
                        if (count <= 0) {
                            importedSession.getCreditDebitDao().delete(transaction);
                            transaction.setCustomerId(firstCustomer.getCustomerId());
                            transaction.setId(null);
                            AppController.getInstance().getDaoSession().getCreditDebitDao().insert(transaction);
                            continue;
                        }
                        
                        // On a createdDate match, the imported amount, credit flag and comment
                        // overwrite the current row; the final loop below also copies the deleted
                        // flag.
                        CreditDebit creditDebit = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder().where(CreditDebitDao.Properties.CreatedDate.eq(transaction.getCreatedDate())).unique();
                        creditDebit.setAmount(transaction.getAmount());
                        creditDebit.setIsCredit(transaction.getIsCredit());
                        creditDebit.setComment(transaction.getComment());
                        AppController.getInstance().getDaoSession().getCreditDebitDao().update(creditDebit);
                    }
                    // Deleting the imported first customer keeps it out of loadAll below; its
                    // moved transactions were already deleted above.
                    importedSession.getCustomerDao().delete(importedFirstCustomer);
                }

                // Both lists are read after the first-customer step, so rows it deleted are not
                // handled again. Example: current holds customer A (created T1) with a transaction
                // at T10, and imported holds A (T1) with T10 and T11, plus B (T2) with T12. The
                // first step updates T10, moves T11 under A and deletes imported A. Here customers
                // are [B] and transactions are [T10, T12]; B is inserted with T12, and the last
                // loop finds both T10 and T12 in the current database and updates them.
                List<Customer> importedCustomers = importedSession.getCustomerDao().loadAll();
                List<CreditDebit> importedTransactions = importedSession.getCreditDebitDao().loadAll();
                for (Customer customer : importedCustomers) {
                    // Imported customers are matched to current ones by createdDate, and only
                    // those without a match are inserted.
                    Customer existingCustomer = AppController.getInstance().getDaoSession().getCustomerDao()
                        .queryBuilder()
                        .where(CustomerDao.Properties.CreatedDate.eq(customer.getCreatedDate()))
                        .unique();
                    if (existingCustomer == null) {
                        // The customer's transactions are queried before its id is cleared,
                        // because the query uses the imported customerId.
                        List<CreditDebit> transactions = importedSession.getCreditDebitDao()
                            .queryBuilder()
                            .where(CreditDebitDao.Properties.CustomerId.eq(customer.getCustomerId()))
                            .list();
                        customer.setCustomerId(null);
                        AppController.getInstance().getDaoSession().getCustomerDao().insert(customer);
                        // The new customer's id is read back as the highest customerId in the
                        // current database. Each of its transactions is then pointed at that id
                        // and inserted with a null id.
                        long lastInsertedCustomerId = AppController
                            .getInstance()
                            .getDaoSession()
                            .getCustomerDao()
                            .queryBuilder()
                            .orderDesc(CustomerDao.Properties.CustomerId)
                            .limit(1)
                            .unique()
                            .getCustomerId(); // last inserted customer
                        for (CreditDebit transaction : transactions) {
                            transaction.setCustomerId(lastInsertedCustomerId);
                            transaction.setId(null);
                            AppController.getInstance().getDaoSession().getCreditDebitDao().insert(transaction);
                        }
                    }
                }

                // Last pass over the imported transactions: any transaction whose createdDate
                // already exists in the current database, including ones the loops above just
                // inserted, gets its amount, credit flag, deleted flag and comment overwritten
                // from the imported copy.
                for (CreditDebit transaction : importedTransactions) {
                    CreditDebit txn = AppController.getInstance()
                        .getDaoSession()
                        .getCreditDebitDao()
                        .queryBuilder()
                        .where(CreditDebitDao.Properties.CreatedDate.eq(transaction.getCreatedDate()))
                        .limit(1)
                        .unique();

                    if (txn == null) {
                        long customerId = transaction.getCustomerId();
                        Customer customer = importedSession.getCustomerDao().queryBuilder().where(CustomerDao.Properties.CustomerId.eq(customerId)).unique();
                        // A transaction whose imported customer no longer exists in
                        // importedSession is skipped. Otherwise it attaches to the current
                        // customer with the same createdDate, as the customer loop above matched.
                        if (customer != null) {
                            Customer actualCustomer = AppController.getInstance().getDaoSession().getCustomerDao()
                                .queryBuilder().where(
                                    CustomerDao.Properties.CreatedDate.eq(customer.getCreatedDate())
                                ).unique();

                            transaction.setId(null);
                            transaction.setCustomerId(actualCustomer.getCustomerId());
                            AppController.getInstance().getDaoSession().getCreditDebitDao().insert(transaction);
                        }
                    } else {
                        CreditDebit creditDebit = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder().where(CreditDebitDao.Properties.CreatedDate.eq(transaction.getCreatedDate())).unique();
                        creditDebit.setAmount(transaction.getAmount());
                        creditDebit.setIsCredit(transaction.getIsCredit());
                        creditDebit.setIsDeleted(transaction.getIsDeleted());
                        creditDebit.setComment(transaction.getComment());
                        AppController.getInstance().getDaoSession().getCreditDebitDao().update(creditDebit);
                    }
                }

                // The app restarts only after all three merge passes finish.
                Utils.restartApplication(HomeActivity.this);
            });
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Handled items and unhandled ones both return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1234, the one requestStoragePermission uses, with a granted first
        // result reaches permissionListener. On denial no listener is called, so the pending
        // backup or restore does not run.
        if (requestCode == 1234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null) {
                permissionListener.onPermissionResult(true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Nullable
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The toolbar is hidden while an action mode is shown, and onActionModeFinished makes it
        // visible again.
        toolbar.setVisibility(View.GONE);
        return super.startActionMode(callback);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (item.getItemId() == R.id.nav_emi) {
            startActivity(new Intent(getApplicationContext(), EmiListActivity.class));
        } else if (id == R.id.nav_checklist) {
            startActivity(new Intent(getApplicationContext(), CheckListActivity.class));
        } else if (id == R.id.nav_currencyTypes) {
            startActivity(new Intent(getApplicationContext(), CurrencyActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        } else if (id == R.id.nav_bug) {
            Utils.sendEmail(this, "contact@mail.example");
        } else if (id == R.id.nav_rate_us) {
            final String appPackageName = "com.example.billing";
            // Tries the store app through a market URI; if no activity handles it,
            // ActivityNotFoundException falls back to the web store page for the same package.
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get the first
            // two flags alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_share_app) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this great business app\n" + getString(R.string.app_name) + " at:\nhttps://play.google.com/store/apps/details?id=com.example.billing");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // Every item, whether handled or not, closes the drawer, and returning true lets
        // NavigationView show it as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Pending callback for the storage request; each request replaces it, and
     * onRequestPermissionsResult invokes it.
     */
    public PermissionListener permissionListener;

    /**
     * If the permission is already held, the listener runs at once, inside this call. Otherwise it
     * is stored and the system dialog is requested with code 1234.
     */
    public final void requestStoragePermission(PermissionListener listener) {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {

            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionListener = listener;
            ActivityCompat.requestPermissions(this, permissions, 1234);
        } else {
            listener.onPermissionResult(true);
        }
    }

    /**
     * The counter is kept in preferences, so it survives restarts. Starting from 0, calls 1 to 20
     * raise it to 20, and call 21 reads 20, shows an ad and resets it to 0, so an ad comes on
     * every 21st call.
     */
    public final void recordClick() {
        final int clickCount = Preference.getInstance().getInt(this, "clickCount", 0);
        if (clickCount >= 20) {
            showInterstitialAd();
            Preference.getInstance().saveInt(this, "clickCount", 0);
        } else {
            Preference.getInstance().saveInt(this, "clickCount", clickCount + 1);
        }
    }

    public final void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        final DashboardFragment dashboardFragment = new DashboardFragment();
        this.creditFragment = CreditFragment.newInstance();
        Bundle arguments = new Bundle();
        // Only the credit fragment gets showBalance set to true.
        arguments.putBoolean("showBalance", true);
        this.creditFragment.setArguments(arguments);
        NotesFragmentNew notesFragment = NotesFragmentNew.newInstance();
        customersFragment = CustomersFragment.newInstance();
        viewPagerAdapter.addFragment(dashboardFragment);
        viewPagerAdapter.addFragment(creditFragment);
        viewPagerAdapter.addFragment(customersFragment);
        viewPagerAdapter.addFragment(notesFragment);
        viewPager.setAdapter(viewPagerAdapter);
        // The page listener is given this activity.
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
    }

    /**
     * An inner class, so it reads and appends to the activity's fragments list and keeps no list
     * of its own; getItem and getCount follow whatever setupViewPager added.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
