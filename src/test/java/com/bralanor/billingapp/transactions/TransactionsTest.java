/*
 * Robolectric tests of the transactions tab on Home and the screens it leads to: the add/edit
 * form, the transaction detail, receipt review and a customer's statement. Each test completes
 * first run, opens the tab, and inserts customers and transactions straight through the DAO
 * session. It then reads the list by walking the laid-out RecyclerView children. Started
 * activities are built by hand from their intents, and results are handed back with receiveResult,
 * because Robolectric neither runs started screens nor returns their results. The tall h2400dp
 * screen lets short lists lay out every row as a child.
 */
package com.bralanor.billingapp.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCreditDebitActivity;
import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.ChooseAppLanguageActivity;
import com.bralanor.billingapp.activities.CustomerTransactionsActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.TransactionDetailActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.cropreceipt.ReviewReceiptActivity;
import com.bralanor.billingapp.fragments.CreditFragment;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.DaoSession;
import com.bralanor.billingapp.models.TransactionReceipts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/** Transactions from home's tab: record and edit, the list, detail and receipts; rules of the list's date filters and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class TransactionsTest {
    /**
     * Set by firstRunAndOpenTab; dateFiltersKeepTheirBounds later points tab at a statement
     * screen's fragment.
     */
    private HomeActivity home;
    private CreditFragment tab;

    private static DaoSession db() {
        return AppController.getInstance().getDaoSession();
    }

    /** First run: Continue on the language screen with Indian Rupee (position 1) as primary. */
    private void firstRunAndOpenTab() {
        ChooseAppLanguageActivity first = Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get();
        // In these tests, customers stored with currency 0 show this primary currency's ₹, while
        // currency 4 shows €.
        first.spCurrency.setSelection(1);
        first.btnContinue.performClick();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_transactions).performClick();
        // Runs the tab switch's posted work so creditFragment is attached before it is read.
        idleMainLooper();
        tab = home.creditFragment;
    }

    /**
     * Returns the new row id; currency is the id of the customer's currency.
     */
    private static long customer(String name, long currency) {
        return db().getCustomerDao().insert(new Customer(null, name, "", "", "", currency, null, false, new Date()));
    }

    /**
     * Marks the row deleted only when its comment is "gone", so such rows must never be listed.
     * Returns the row id.
     */
    private static long tx(long customer, String amount, boolean credit, String comment, Date date) {
        return db().getCreditDebitDao().insert(new CreditDebit(null, customer, amount, credit, comment, date, new Date(), comment.equals("gone")));
    }

    /** "comment amount" of each row the list shows. */
    private List<String> rows() {
        idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; tab.recyclerView.isShown() && i < tab.recyclerView.getChildCount(); i++) {
            View row = tab.recyclerView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvComment)).getText() + " " + ((TextView) row.findViewById(R.id.ivAmount)).getText());
        }
        return rows;
    }

    /** Sorted comments of the shown rows, of those named. */
    private String shown(String... among) {
        Set<String> shown = new TreeSet<>();
        // Keeps the text before the first space as the comment: "rent 500 ₹75" gives "rent", and
        // an empty comment gives "".
        for (String row : rows()) shown.add(row.substring(0, row.indexOf(' ')));
        // The TreeSet sorts the kept names, so the result reads like "[fuel, rent]" whatever the
        // list order.
        shown.retainAll(Arrays.asList(among));
        return shown.toString();
    }

    /**
     * Presses 5 px below the row's top at x = 10. Holding 1000 ms makes a long press, 50 ms a tap,
     * and both events share the down time t.
     */
    private void touchRow(int i, boolean longPress) {
        idleMainLooper();
        RecyclerView list = tab.recyclerView;
        long t = SystemClock.uptimeMillis();
        float y = list.getChildAt(i).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        idleMainLooper(longPress ? 1000 : 50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        idleMainLooper();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so save can pop the same intent as the
     * request it answers.
     */
    private AddCreditDebitActivity fab() {
        tab.fab.performClick();
        return Robolectric.buildActivity(AddCreditDebitActivity.class, shadowOf(home).peekNextStartedActivity()).setup().get();
    }

    /**
     * Hands the form's result code back to Home for the form's intent, so Home reloads the list as
     * it would after a real save.
     */
    private void save(AddCreditDebitActivity form) {
        form.findViewById(R.id.btnAddDebitCredit).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), shadowOf(form).getResultCode(), null);
    }

    @Test
    public void recordAndEditTransaction() {
        firstRunAndOpenTab();
        // With no customer yet, the FAB opens the add-customer screen instead of the form and
        // shows a toast.
        tab.fab.performClick();
        assertEquals(AddCustomerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.please_add_customer_first), ShadowToast.getTextOfLatestToast());
        customer("Asha", 0);
        customer("Bala", 4);

        AddCreditDebitActivity add = fab();
        // Saving with an empty amount only sets an error on the amount field.
        add.findViewById(R.id.btnAddDebitCredit).performClick();
        assertEquals(add.getString(R.string.amount_required), add.amountInput.getError().toString());
        add.amountInput.setText("250");
        // Position 1 is Bala, the second customer inserted, whose currency shows €.
        add.customerSpinner.setSelection(1);
        add.debitRadio.performClick();
        add.titleInput.setText("rent");
        add.findViewById(R.id.llDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        save(add);
        // The second form keeps the defaults, so it saves customer Asha as a credit with an empty
        // comment.
        add = fab();
        add.amountInput.setText("40");
        save(add);
        // The today entry lists above the March 2024 one; its empty comment leaves the row
        // starting with a space.
        assertEquals(Arrays.asList(" ₹40", "rent €250"), rows());

        List<CreditDebit> all = db().getCreditDebitDao().loadAll();
        CreditDebit rent = all.get(0);
        assertEquals("Bala false Mar 05, 2024 Asha true", rent.getCustomer().getName() + " " + rent.getIsCredit() + " "
                + DateTimeUtils.formatDate(rent.getDate(), "MMM dd, yyyy") + " " + all.get(1).getCustomer().getName() + " " + all.get(1).getIsCredit());

        ActivityController<TransactionDetailActivity> detail = Robolectric.buildActivity(TransactionDetailActivity.class,
                new Intent().putExtra("credit", rent.getId())).setup();
        shadowOf(detail.get()).clickMenuItem(R.id.action_edit);
        AddCreditDebitActivity edit = Robolectric.buildActivity(AddCreditDebitActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup().get();
        assertEquals("250 rent Bala", edit.amountInput.getText() + " " + edit.titleInput.getText() + " " + edit.customerSpinner.getSelectedItem());
        assertTrue(edit.debitRadio.isChecked());
        edit.amountInput.setText("300");
        edit.creditRadio.performClick();
        edit.findViewById(R.id.btnAddDebitCredit).performClick();
        // Pausing and resuming makes the detail reload from the database. A count of 2 proves the
        // edit updated the row rather than adding one.
        detail.pause().resume();
        assertTrue(db().getCreditDebitDao().load(rent.getId()).getIsCredit() && db().getCreditDebitDao().count() == 2);
        assertEquals("€300", detail.get().amountView.getText().toString());
    }

    @Test
    public void listToggleSelectDeleteShare() {
        firstRunAndOpenTab();
        long asha = customer("Asha", 0);
        // One day is 86,400,000 ms.
        long day = 24 * 3600_000L;
        tx(asha, "75", false, "tea", new Date(System.currentTimeMillis() - 40 * day));
        long fuel = tx(customer("Bala", 4), "120", false, "fuel", new Date(System.currentTimeMillis() - 3 * day));
        long rice = tx(asha, "500", true, "rice", new Date());
        // The toggle's children are used as credit (0), all (1) and debit (2), as the row asserts
        // show.
        tab.toggleSwitch.getChildAt(0).performClick();
        assertEquals(Arrays.asList("rice ₹500"), rows());
        tab.toggleSwitch.getChildAt(2).performClick();
        assertEquals(Arrays.asList("fuel €120", "tea ₹75"), rows());
        // Leaving the tab and coming back keeps the debit toggle and its rows.
        home.findViewById(R.id.nav_customer).performClick();
        home.findViewById(R.id.nav_transactions).performClick();
        idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(((ToggleButton) tab.toggleSwitch.getChildAt(2)).isChecked());
        assertEquals(Arrays.asList("fuel €120", "tea ₹75"), rows());
        tab.toggleSwitch.getChildAt(1).performClick();
        assertEquals(Arrays.asList("rice ₹500", "fuel €120", "tea ₹75"), rows());

        // A long press starts selection mode, and a later tap adds row 1, so the title counts 2.
        touchRow(0, true);
        touchRow(1, false);
        assertEquals("2", tab.actionMode.getTitle().toString());
        tab.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        assertEquals(Arrays.asList("tea ₹75"), rows());
        // Delete only marks the rows deleted; all three rows stay in the table.
        assertTrue(db().getCreditDebitDao().load(rice).getIsDeleted() && db().getCreditDebitDao().load(fuel).getIsDeleted());
        assertEquals(3, db().getCreditDebitDao().count());

        touchRow(0, true);
        tab.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        // Sharing starts a chooser, which holds the mail intent under EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Name: Asha") && text.contains("tea") && text.contains("₹75"));
    }

    @Test
    public void detailReceiptsDelete() throws Exception {
        firstRunAndOpenTab();
        Calendar date = Calendar.getInstance();
        // January 9, 2024, at the current time of day, for both rows.
        date.set(2024, Calendar.JANUARY, 9);
        long fuel = tx(customer("Bala", 4), "120", false, "fuel", date.getTime());
        tx(customer("Asha", 0), "500", true, "rice", date.getTime());
        // The detail screen resolves receipt files stored by bare name against this data/receipts
        // folder.
        File dir = new File(home.getApplicationInfo().dataDir, "data/receipts");
        dir.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each receipt row links to the fuel row, with the title "bill " plus the file name.
            db().getTransactionReceiptsDao().insert(new TransactionReceipts(null, fuel, "bill " + name, name));
        }
        tab.toggleSwitch.getChildAt(1).performClick();

        touchRow(1, false);
        Intent open = shadowOf(home).getNextStartedActivity();
        TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class, open).setup().get();
        assertEquals("Bala €120 Jan 09, 2024 Debit fuel", detail.nameView.getText() + " " + detail.amountView.getText() + " "
                + detail.dateView.getText() + " " + detail.creditView.getText() + " " + detail.commentView.getText());

        idleMainLooper();
        // The second receipt cell opens the review screen for b.jpg with its full path.
        detail.receiptsRecycler.getChildAt(1).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(new File(dir, "b.jpg").getPath(), review.getStringExtra("RECEIPT_PATH"));
        ReviewReceiptActivity reviewer = Robolectric.buildActivity(ReviewReceiptActivity.class, review).setup().get();
        idleMainLooper();
        assertEquals("bill b.jpg", reviewer.getSupportActionBar().getTitle().toString());
        assertNotNull(((ImageView) reviewer.findViewById(R.id.review_receipt_iv_receipt)).getDrawable());
        shadowOf(reviewer).clickMenuItem(R.id.action_delete);
        confirm();
        // Returns the reviewer's delete result to the detail screen, which then drops b.jpg from
        // its receipt list.
        shadowOf(detail).receiveResult(review, shadowOf(reviewer).getResultCode(), shadowOf(reviewer).getResultIntent());
        assertTrue(!new File(dir, "b.jpg").exists() && new File(dir, "a.jpg").exists());
        assertEquals(1, db().getTransactionReceiptsDao().count());
        assertEquals("a.jpg", detail.receipts.get(0).getPath());

        shadowOf(detail).clickMenuItem(R.id.action_delete);
        confirm();
        assertTrue(detail.isFinishing() && db().getCreditDebitDao().load(fuel).getIsDeleted());
        // Home gets the detail screen's result and reloads, so the deleted fuel row is gone.
        shadowOf(home).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(Arrays.asList("rice ₹500"), rows());
    }

    /** Midnight of today plus days, plus ms. */
    private static Date day(int days, long ms) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + days, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new Date(c.getTimeInMillis() + ms);
    }

    /**
     * Collects every DatePicker depth-first, in child order.
     */
    private static void pickers(View view, List<DatePicker> out) {
        if (view instanceof DatePicker) out.add((DatePicker) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void dateFiltersKeepTheirBounds() {
        firstRunAndOpenTab();
        long who = customer("Asha", 0);
        // now and gone are timestamped now (gone is deleted). yEnd and yStart are yesterday's last
        // and first ms, d2End is the last ms of two days ago, d7Start is midnight seven days ago,
        // and d8End is the ms just before that midnight.
        String[] days = {"now", "yEnd", "yStart", "d2End", "d7Start", "d8End", "gone"};
        Date[] dates = {new Date(), day(0, -1), day(-1, 0), day(-1, -1), day(-7, 0), day(-7, -1), new Date()};
        for (int i = 0; i < days.length; i++) tx(who, "1", true, days[i], dates[i]);
        Calendar first = Calendar.getInstance();
        // Midnight on the 1st of this month: on the 14th this is day(-13, 0).
        first.setTime(day(1 - first.get(Calendar.DAY_OF_MONTH), 0));
        tx(who, "1", true, "mFirst", first.getTime());
        tx(who, "1", true, "mBefore", new Date(first.getTimeInMillis() - 1));
        // One month later minus 1 ms is the last ms of this month.
        first.add(Calendar.MONTH, 1);
        tx(who, "1", true, "mLast", new Date(first.getTimeInMillis() - 1));
        // The popup is built only to get menu items with the filter's ids; onMenuItemClick is
        // called directly.
        PopupMenu popup = new PopupMenu(home, tab.filterText);
        popup.inflate(R.menu.popup_menu);
        Menu menu = popup.getMenu();

        tab.onMenuItemClick(menu.findItem(R.id.item_today));
        assertEquals("[now]", shown(days));
        tab.onMenuItemClick(menu.findItem(R.id.item_yesterday));
        assertEquals("[yEnd, yStart]", shown(days));
        assertEquals(home.getString(R.string.yesterday), tab.filterText.getText().toString());
        tab.onMenuItemClick(menu.findItem(R.id.item_seven_days));
        // Seven days starts at midnight seven days ago: d7Start is in and d8End, 1 ms earlier, is
        // out.
        assertEquals("[d2End, d7Start, now, yEnd, yStart]", shown(days));
        tab.onMenuItemClick(menu.findItem(R.id.item_month));
        // The month filter keeps the first and last ms of this month and drops the ms before it.
        assertEquals("[mFirst, mLast]", shown("mFirst", "mBefore", "mLast"));
        tab.onMenuItemClick(menu.findItem(R.id.item_all));
        // All dates keep every row except the deleted one.
        assertEquals("[d2End, d7Start, d8End, now, yEnd, yStart]", shown(days));

        tab.onMenuItemClick(menu.findItem(R.id.item_custom));
        // The range from eight days ago to the day before yesterday keeps d8End, d7Start and
        // d2End, but not yStart.
        customRange();
        assertEquals("[d2End, d7Start, d8End]", shown(days));
        assertEquals(home.getString(R.string.custom), tab.filterText.getText().toString());

        String[] more = {"d2End", "d7Start", "d8End", "yStart", "d3Debit", "d3Bala"};
        tx(who, "1", false, "d3Debit", day(-3, 0));
        tx(customer("Bala", 0), "1", true, "d3Bala", day(-3, 0));
        // The statement screen lists only Asha's rows, so d3Bala never shows, and it starts with
        // debits and credits together.
        tab = Robolectric.buildActivity(CustomerTransactionsActivity.class, new Intent().putExtra("customerId", who)).setup().get().creditFragment;
        tab.onMenuItemClick(menu.findItem(R.id.item_custom));
        customRange();
        assertEquals("[d2End, d3Debit, d7Start, d8End]", shown(more));
        tab.toggleSwitch.getChildAt(2).performClick();
        // The custom range is picked again after switching to debit, leaving only the debit row.
        tab.onMenuItemClick(menu.findItem(R.id.item_custom));
        customRange();
        assertEquals("[d3Debit]", shown(more));
    }

    /** Picks from the day before 7 days ago to the day before yesterday in the open range picker. */
    private static void customRange() {
        idleMainLooper();
        List<DatePicker> pickers = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pickers);
        for (int i = 0; i < 2; i++) {
            Calendar c = Calendar.getInstance();
            // The first picker gets the date of day(-7, -1), eight days ago; the second gets the
            // date of day(-1, -1), the day before yesterday.
            c.setTime(day(i == 0 ? -7 : -1, -1));
            pickers.get(i).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scrolledRowsShowTheirComments() {
        firstRunAndOpenTab();
        long who = customer("Asha", 0);
        // Rows are one minute apart, newest first. The 60 newest have empty comments, and the 60
        // older ones are c60 to c119, with c119 the oldest.
        for (int i = 0; i < 120; i++) tx(who, "1", true, i < 60 ? "" : "c" + i, new Date(System.currentTimeMillis() - i * 60_000L));
        tab.toggleSwitch.getChildAt(1).performClick();
        rows();
        // One hundred scrolls of 300 px reach the end of the list, where the oldest row, c119, is
        // last.
        for (int i = 0; i < 100; i++) tab.recyclerView.scrollBy(0, 300);
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.get(rows.size() - 1).startsWith("c119"));
        // The scroll reuses views that showed empty-comment rows, so every row bound afterwards
        // must show its comment view.
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++)
            assertEquals(i + " " + rows, View.VISIBLE, tab.recyclerView.getChildAt(i).findViewById(R.id.tvComment).getVisibility());
    }

    @Test
    public void searchMatchesCommentOrAmountOfTheShownType() {
        firstRunAndOpenTab();
        long asha = customer("Asha", 0);
        String[] all = {"rice", "rent", "fuel", "tea", "gone"};
        tx(asha, "500", true, "rice", new Date());
        tx(asha, "75", false, "rent 500", new Date());
        tx(asha, "1500", false, "fuel", new Date());
        tx(asha, "20", false, "tea", new Date());
        tx(asha, "500", true, "gone", new Date());

        // "500" matches the amounts 500 and 1500 and the comment "rent 500"; tea is not matched,
        // and the deleted "gone" row never shows.
        tab.searchView.setQuery("500", false);
        assertEquals("[fuel, rent, rice]", shown(all));
        // Matching ignores case.
        tab.searchView.setQuery("RENT", false);
        assertEquals("[rent]", shown(all));
        // With debits only, rice drops out, and "50" still matches fuel's 1500 and rent's comment.
        tab.toggleSwitch.getChildAt(2).performClick();
        tab.searchView.setQuery("50", false);
        assertEquals("[fuel, rent]", shown(all));
        // An empty query lists every debit again.
        tab.searchView.setQuery("", false);
        assertEquals("[fuel, rent, tea]", shown(all));
    }
}
