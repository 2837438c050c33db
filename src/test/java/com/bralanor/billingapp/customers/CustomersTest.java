/*
 * Robolectric tests for customers. They drive HomeActivity, AddCustomerActivity,
 * CustomerTransactionsActivity and AttachmentsActivity through clicks and menu items, with data
 * seeded straight through the DAO session. Lists are read by laying out the RecyclerView and
 * collecting one TextView from each row. Balances count only entries not flagged deleted. The same
 * rule is checked on the list, in the statement header, in the shared text and across the six sort
 * orders.
 */
package com.bralanor.billingapp.customers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.*;
import com.bralanor.billingapp.models.*;
import com.bralanor.billingapp.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** Customers (add, edit, delete, list, statement, attachments) and the sort and balance rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    private static DaoSession db() {
        // The same session the app uses, so rows inserted here appear on screens built afterwards.
        return AppController.getInstance().getDaoSession();
    }

    /** As the first run leaves it: language, currencies $ (id 1), ₹ (2, primary), € (3). */
    @Before
    public void firstRun() {
        // PrimaryCurrency "2" refers to the second currency inserted below.
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putString("lang", "en").putString("PrimaryCurrency", "2").commit();
        // Ids follow insertion order, so $ is 1, ₹ is 2 and € is 3. Each symbol doubles as its
        // name.
        for (String s : new String[]{"$", "₹", "€"}) db().getCurrencyTypesDao().insert(new CurrencyTypes(null, s, s));
    }

    private static Customer customer(String name, long currency) {
        // Currency 0 matches none of the ids, and the list then shows the primary ₹, as for Mohan
        // and Zara. Every customer here is created at time 0.
        Customer c = new Customer(null, name, "", "", "", currency, "", false, new Date(0));
        db().getCustomerDao().insert(c);
        return c;
    }

    private static CreditDebit entry(Customer c, String amount, boolean credit, int daysAgo, boolean deleted) {
        // The entry is placed daysAgo whole days of 86,400,000 ms before now, and that time serves
        // as both entry date and created stamp. The comment "c" + amount, for example "c40", lets
        // rows and shared text be found.
        Date when = new Date(System.currentTimeMillis() - daysAgo * 86_400_000L);
        CreditDebit e = new CreditDebit(null, c.getCustomerId(), amount, credit, "c" + amount, when, when, deleted);
        db().getCreditDebitDao().insert(e);
        return e;
    }

    private static HomeActivity customersTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the customers tab; the fragment's fields are only read after this.
        home.bottomNavigation.findViewById(R.id.nav_customer).performClick();
        return home;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Idles first so that pending adapter updates are applied. A RecyclerView has no children
        // before layout, so the exact 1000 by 5000 layout then creates a child view for every row.
        // That height is enough for the few rows in these tests.
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    /** The text of view id in each row of the customer list. */
    private static List<String> column(HomeActivity home, int id) {
        RecyclerView rv = laidOut(home.customersFragment.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only laid-out children are read, in screen order.
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The AddCustomerActivity home started: name typed, currency item picked (>= 0), Done. */
    private static AddCustomerActivity save(HomeActivity home, String name, int currency) {
        // The intent home just started is built into the form, as the app would do.
        Intent started = shadowOf(home).getNextStartedActivity();
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, started).setup().get();
        add.nameEditText.setText(name);
        // -1 skips the currency dialog. Otherwise the item index picks a currency in dialog order:
        // 0 is $ and 2 is €.
        if (currency >= 0) {
            add.findViewById(R.id.llChooseCurrency).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(currency);
        }
        shadowOf(add).clickMenuItem(R.id.action_done);
        // The result is handed back only when the form has finished. A rejected form stays open,
        // and home receives nothing.
        if (add.isFinishing()) shadowOf(home).receiveResult(started, shadowOf(add).getResultCode(), null);
        return add;
    }

    @Test
    public void addEditDeleteCustomer() {
        HomeActivity home = customersTab();
        home.customersFragment.add.performClick();
        // A name made only of spaces is rejected: the form stays open, shows the error, and
        // nothing is stored.
        AddCustomerActivity add = save(home, "  ", -1);
        assertFalse(add.isFinishing());
        assertEquals("Name is required", add.nameEditText.getError().toString());
        assertEquals(0, db().getCustomerDao().count());
        home.customersFragment.add.performClick();
        save(home, "Ravi", 2);
        home.customersFragment.add.performClick();
        save(home, "Anil", -1);
        // Rows keep insertion order, which is the stored order when no sort has been chosen. Anil,
        // with no currency picked, shows the primary ₹.
        assertEquals(Arrays.asList("Ravi", "Anil"), column(home, R.id.tvName));
        assertEquals(Arrays.asList("€0", "₹0"), column(home, R.id.tvBalance));

        Customer ravi = db().getCustomerDao().loadAll().get(0);
        entry(ravi, "40", true, 1, false);
        // The avatar opens the edit form, not the statement.
        home.customersFragment.recyclerView.getChildAt(0).findViewById(R.id.ivUserImage).performClick();
        save(home, "Ravi Kumar", 0);
        // The cache is cleared so that name and currency come from the database and not from the
        // cached entity.
        db().clear();
        ravi = db().getCustomerDao().load(ravi.getCustomerId());
        assertEquals("Ravi Kumar $", ravi.getName() + " " + ravi.getCurrencyTypes().getSymbol());
        assertEquals(Arrays.asList("Ravi Kumar", "Anil"), column(home, R.id.tvName));

        home.customersFragment.recyclerView.getChildAt(0).findViewById(R.id.ivUserImage).performClick();
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The delete confirmation opens next, and its positive button is clicked.
        edit.findViewById(R.id.btnDeleteCustomer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        // After deleting, the form finishes and starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        db().clear();
        assertNull(db().getCustomerDao().load(ravi.getCustomerId()));
        // The customer row is gone, but its entry stays, flagged as deleted.
        assertTrue(db().getCreditDebitDao().loadAll().get(0).getIsDeleted());
    }

    @Test
    public void customerListRowsAndSearch() {
        Customer mohan = customer("Mohan", 0);
        // Mohan has a credit of 500, a debit of 200, and a debit of 1000 flagged deleted that no
        // figure counts. So 500 - 200 = 300, shown as Advance, and his last entry is the live one
        // from a day ago.
        entry(mohan, "500", true, 3, false);
        entry(mohan, "200", false, 1, false);
        entry(mohan, "1000", false, 0, true);
        // Arjun has one debit, shown as $150 without a sign and with the status Due. Zara has no
        // entries, so her balance is 0, also Due, and her date line starts with Added.
        entry(customer("Arjun", 1), "150", false, 5, false);
        customer("Zara", 0);
        HomeActivity home = customersTab();
        assertEquals(Arrays.asList("Mohan", "Arjun", "Zara"), column(home, R.id.tvName));
        assertEquals(Arrays.asList("₹300", "$150", "₹0"), column(home, R.id.tvBalance));
        assertEquals(Arrays.asList("Advance", "Due", "Due"), column(home, R.id.tvStatus));
        List<String> when = column(home, R.id.tvLastTransactionDate);
        assertEquals(Arrays.asList("1 day ago", "5 days ago"), when.subList(0, 2));
        assertTrue(when.get(2), when.get(2).startsWith("Added "));

        SearchView search = home.customersFragment.searchView;
        search.setIconified(false);
        // Matching ignores case: AR finds Arjun and Zara, but not Mohan.
        search.setQuery("AR", false);
        assertEquals(Arrays.asList("Arjun", "Zara"), column(home, R.id.tvName));
        search.setQuery("", false);
        // An empty query lists all three customers again.
        assertEquals(3, column(home, R.id.tvName).size());
    }

    private static String header(CustomerTransactionsActivity s) {
        // Idles so the activity has filled in the header before name, credit, debit and balance
        // are joined by spaces.
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tvCustomerName, R.id.tvCreditAmount, R.id.tvDebitAmount, R.id.tvBalanceAmount}) {
            out.append(((TextView) s.findViewById(id)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    private static Intent menu(CustomerTransactionsActivity s, int item) {
        shadowOf(s).clickMenuItem(item);
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void customerStatement() {
        Customer chetan = customer("Chetan", 0), asha = customer("Asha", 0), bina = customer("Bina", 0);
        entry(asha, "500", true, 3, false);
        entry(asha, "200", false, 2, false);
        entry(asha, "70", true, 1, true);
        entry(bina, "40", true, 2, false);
        entry(bina, "100", false, 1, false);
        // Name order puts Asha, Bina and Chetan in rows 0 to 2, so row 1 is Bina.
        Preference.getInstance().saveString(AppController.getInstance(), "customer_sorting", "Name (A to Z)");
        HomeActivity home = customersTab();
        laidOut(home.customersFragment.recyclerView).getChildAt(1).performClick();
        CustomerTransactionsActivity s = Robolectric.buildActivity(CustomerTransactionsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Bina's balance is 40 - 100 = -60.
        assertEquals("Bina 40 100 -60", header(s));
        // The share item starts a chooser whose EXTRA_INTENT is the send intent carrying the
        // statement text.
        Intent mail = menu(s, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String line : new String[]{"Name: Bina", "Balance: ₹-60", "c40", "c100", "Total Credit: ₹40",
                "Total Debit: ₹100", "Total Balance: ₹-60"}) {
            assertTrue(line, body.contains(line));
        }

        s.findViewById(R.id.previous).performClick();
        // Asha's deleted credit of 70 is not counted, so 500 - 200 = 300. Previous is hidden on
        // the first customer and Next on the last.
        assertEquals("Asha 500 200 300", header(s));
        assertEquals(View.GONE, s.findViewById(R.id.previous).getVisibility());
        s.findViewById(R.id.next).performClick();
        s.findViewById(R.id.next).performClick();
        assertEquals("Chetan 0 0 0", header(s));
        assertEquals(View.GONE, s.findViewById(R.id.next).getVisibility());
        // Edit and attachments both carry the id of the customer on screen, which is Chetan after
        // the two Next clicks.
        Intent edit = menu(s, R.id.action_edit), files = menu(s, R.id.action_attachment);
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(AttachmentsActivity.class.getName(), files.getComponent().getClassName());
        assertEquals((long) chetan.getCustomerId(), edit.getLongExtra("customerId", -1));
        assertEquals((long) chetan.getCustomerId(), files.getLongExtra("customerId", -1));

        home.customersFragment.searchView.setIconified(false); // tapped in a search: opened by id
        home.customersFragment.searchView.setQuery("in", false);
        // Only Bina contains "in", so row 0 is Bina. Opened from a search, the statement has no
        // neighbours, and Next stays hidden.
        laidOut(home.customersFragment.recyclerView).getChildAt(0).performClick();
        s = Robolectric.buildActivity(CustomerTransactionsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Bina 40 100 -60", header(s));
        assertEquals(View.GONE, s.findViewById(R.id.next).getVisibility());
        assertEquals((long) bina.getCustomerId(), menu(s, R.id.action_edit).getLongExtra("customerId", -1));
    }

    private static void pick(AttachmentsActivity a, String name) {
        // The floating button opens a dialog listing the files in storage, and the item with the
        // given name is clicked.
        a.fab.performClick();
        ListView files = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int i = 0; i < files.getCount(); i++) {
            if (name.equals(files.getItemAtPosition(i))) shadowOf(files).performItemClick(i);
        }
    }

    private static View row(AttachmentsActivity a, int i) {
        return laidOut(a.recyclerView).getChildAt(i);
    }

    @Test
    public void customerAttachments() throws Exception {
        long id = customer("Ravi", 0).getCustomerId();
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // Both files sit at the storage root that the picker lists. The permission is granted
        // before the activity starts so that the picker can read them.
        Files.write(new File(storage, "bill.pdf").toPath(), "PDF-1".getBytes());
        Files.write(new File(storage, "notes.txt").toPath(), "hello".getBytes());
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AttachmentsActivity a = Robolectric.buildActivity(AttachmentsActivity.class,
                new Intent().putExtra("customerId", id)).setup().get();
        pick(a, "bill.pdf");
        pick(a, "notes.txt");
        assertEquals("bill.pdf", ((TextView) row(a, 0).findViewById(R.id.tvFileName)).getText().toString());
        ImageView icon = row(a, 1).findViewById(R.id.ivFileType);
        assertEquals(R.drawable.txt, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The attachment is stored as a copy under dataDir/data/attachments/, named by its path
        // field, and holds the original's bytes.
        File stored = new File(a.getApplicationInfo().dataDir + "/data/attachments/", a.attachments.get(0).getPath());
        assertEquals("PDF-1", new String(Files.readAllBytes(stored.toPath())));

        row(a, 0).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        // Opening a row sends ACTION_VIEW with the PDF type and a content URI that reads back the
        // stored copy.
        assertEquals(Intent.ACTION_VIEW + " application/pdf", view.getAction() + " " + view.getType());
        try (InputStream in = a.getContentResolver().openInputStream(view.getData())) {
            assertEquals("PDF-1", new String(in.readAllBytes()));
        }

        // A swipe as the touch helper reports it, then UNDO: the row is back and stays.
        a.onSwiped(a.recyclerView.getChildViewHolder(row(a, 0)), ItemTouchHelper.LEFT, 0);
        // The row leaves at once, while its record and file stay until the delayed removal runs.
        assertEquals(1, a.adapter.getItemCount());
        ShadowLooper.idleMainLooper();
        ArrayList<View> undo = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(undo, "UNDO", View.FIND_VIEWS_WITH_TEXT);
        undo.get(0).performClick();
        // Five seconds is past the four-second delay, so the two rows and two records show that
        // the removal was cancelled, not just late.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, a.adapter.getItemCount());
        assertEquals(2, db().getCustomerAttachmentDao().count());
        // Without UNDO, row and file go after 4 s.
        a.onSwiped(a.recyclerView.getChildViewHolder(row(a, 0)), ItemTouchHelper.LEFT, 0);
        // At three seconds the file still exists. By five seconds the file and its record are
        // gone, leaving only notes.txt.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(stored.exists());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(stored.exists());
        assertEquals(1, db().getCustomerAttachmentDao().count());
        assertEquals("notes.txt", db().getCustomerAttachmentDao().loadAll().get(0).getTitle());
    }

    @Test
    public void sixSortOrdersAreChosenSavedAndKept() {
        Customer asha = customer("Asha", 0); // balance 200, last live entry 5 days ago
        entry(asha, "300", true, 9, false);
        entry(asha, "100", false, 5, false);
        entry(asha, "999", true, 0, true);
        customer("Dev", 0); // no entries: after the dated ones by last entry
        entry(customer("Bina", 0), "50", false, 1, false);
        entry(customer("Chetan", 0), "100", true, 10, false);
        // The balances are Asha 300 - 100 = 200 (her 999 is deleted), Chetan 100, Dev 0 and Bina
        // -50, which gives the low-amount and high-amount lists. Dev, with no entry, sorts last in
        // both last-entry orders.
        List<List<String>> expected = Arrays.asList(Arrays.asList("Asha", "Dev", "Bina", "Chetan"), // None: stored
                Arrays.asList("Bina", "Dev", "Chetan", "Asha"), Arrays.asList("Asha", "Chetan", "Dev", "Bina"),
                Arrays.asList("Asha", "Bina", "Chetan", "Dev"), Arrays.asList("Dev", "Chetan", "Bina", "Asha"),
                Arrays.asList("Chetan", "Asha", "Bina", "Dev"),
                Arrays.asList("Bina", "Asha", "Chetan", "Dev")); // low, high amount; A-Z, Z-A; oldest, newest last entry
        HomeActivity home = customersTab();
        assertEquals(expected.get(0), column(home, R.id.tvName));
        String[] titles = home.getResources().getStringArray(R.array.sorting_values_customers);
        // Item 0, None, is the starting order, so items 1 to 6 are chosen through the sort menu.
        // Each item's title is the value that gets saved.
        for (int i = 1; i <= 6; i++) {
            shadowOf(home).clickMenuItem(R.id.action_sort);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(titles[i], expected.get(i), column(home, R.id.tvName));
            assertEquals(titles[i], Preference.getInstance().getString(home, "customer_sorting", null));
        }
        // A new home screen reads the saved order, newest last entry first.
        home = customersTab();
        assertEquals(expected.get(6), column(home, R.id.tvName)); // the saved order is kept
        laidOut(home.customersFragment.recyclerView).getChildAt(0).performClick();
        CustomerTransactionsActivity s = Robolectric.buildActivity(CustomerTransactionsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        List<String> walked = new ArrayList<>(); // the statement's Next follows the same order
        // Records the name from each header and then clicks Next, four times over.
        for (int i = 0; i < 4; i++, s.findViewById(R.id.next).performClick()) walked.add(header(s).split(" ")[0]);
        assertEquals(expected.get(6), walked);
    }

    @Test
    public void balanceIsCreditsMinusDebitsOfLiveEntries() {
        Customer a = customer("A", 0), b = customer("B", 0), c = customer("C", 0);
        entry(a, "10.5", true, 3, false);
        entry(a, "20", true, 2, false);
        entry(a, "5.25", false, 1, false);
        CreditDebit gone = entry(a, "100", false, 0, false);
        entry(b, "7", false, 1, false);
        entry(b, "40", true, 1, true);
        // 10.5 + 20 - 5.25 - 100 = -74.75 while the 100 debit is still live.
        assertEquals(-74.75, a.getCustomerBalance(), 1e-9);
        gone.setIsDeleted(true);
        // Once the flag is in the database, the next call gives 10.5 + 20 - 5.25 = 25.25, so the
        // balance is recomputed on each call.
        db().getCreditDebitDao().update(gone);
        assertEquals(25.25, a.getCustomerBalance(), 1e-9);
        // B's deleted credit of 40 is ignored, and C has no entries.
        assertEquals(-7, b.getCustomerBalance(), 1e-9);
        assertEquals(0, c.getCustomerBalance(), 1e-9);
        // With the day-0 debit deleted, the latest live entry is the 5.25 debit; C has no entries,
        // so its last transaction is null.
        assertEquals("c5.25", a.getLastTransaction().getComment());
        assertNull(c.getLastTransaction());
        CustomerTransactionsActivity s = Robolectric.buildActivity(CustomerTransactionsActivity.class,
                new Intent().putExtra("customerId", a.getCustomerId())).setup().get();
        // The credit total is 10.5 + 20 = 30.5.
        assertEquals("A 30.5 5.25 25.25", header(s)); // the statement keeps the fractions
        String mail = menu(s, R.id.action_share).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(mail, mail.contains("Total Credit: ₹30.5") && mail.contains("Total Balance: ₹25.25"));
    }
}
