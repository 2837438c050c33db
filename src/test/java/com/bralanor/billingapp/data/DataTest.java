/*
 * Checks the DAO layer beneath the screens. One part covers relations and the last-transaction and
 * balance rules over live entries. The other covers a schema-1 database brought to the current
 * schema by the upgrade helper, with its old rows kept and every new table and column usable. Each
 * test writes rows, clears the session and reads them back, so the checks reach the database
 * instead of objects already held in memory.
 */
package com.bralanor.billingapp.data;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.db.DatabaseUpgradeHelper;
import com.bralanor.billingapp.models.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** DAO data rules and the database upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * The entry is dated at date, and its created date is one millisecond later so that the two
     * can be told apart; insert fills in the entity's id.
     */
    static CreditDebit entry(DaoSession s, Customer c, String amount, boolean credit, long date, boolean deleted) {
        CreditDebit e = new CreditDebit(null, c.getCustomerId(), amount, credit, "c" + amount, new Date(date), new Date(date + 1), deleted);
        s.getCreditDebitDao().insert(e);
        return e;
    }

    @Test
    public void daosQueriesRelationsAndBalancesCountOnlyLiveEntries() {
        DaoSession s = AppController.getInstance().getDaoSession();
        CurrencyTypes usd = new CurrencyTypes(null, "Dollar", "$");
        s.getCurrencyTypesDao().insert(usd);
        Customer ann = new Customer(null, "Ann", "", "", "1", usd.getId(), null, false, new Date(1000));
        Customer bob = new Customer(null, "Bob", "", "", "2", 0, null, false, new Date(2000));
        s.getCustomerDao().insertInTx(ann, bob);
        entry(s, ann, "100", true, 10_000, false);
        CreditDebit last = entry(s, ann, "30.5", false, 20_000, false);
        entry(s, ann, "999", true, 30_000, true); // newest, but deleted
        entry(s, bob, "7", false, 5_000, false);
        // clear() empties the session's identity scope, so the loads below read the rows again
        // instead of returning the objects inserted above.
        s.clear();

        List<Customer> found = s.getCustomerDao().queryBuilder().where(CustomerDao.Properties.Name.eq("Ann")).list();
        assertEquals(1, found.size());
        Customer a = found.get(0);
        // Ann's currency id resolves to the Dollar row, while Bob's 0 resolves to no currency at
        // all.
        assertEquals("Dollar", a.getCurrencyTypes().getTitle());
        assertNull(s.getCustomerDao().load(bob.getCustomerId()).getCurrencyTypes());
        // The last transaction is the newest live one by date, at 20_000; the deleted one at
        // 30_000 is passed over.
        assertEquals(last.getId(), a.getLastTransaction().getId());
        // 100 - 30.5 = 69.5 with the deleted 999 left out; the Dollar balance is the same because
        // Ann is its only customer.
        assertEquals(69.5, a.getCustomerBalance(), 1e-9);
        assertEquals(-7, s.getCustomerDao().load(bob.getCustomerId()).getCustomerBalance(), 1e-9);
        assertEquals(69.5, s.getCurrencyTypesDao().load(usd.getId()).getCurrencyBalance(), 1e-9);
        CreditDebit read = s.getCreditDebitDao().load(last.getId());
        assertEquals("Ann", read.getCustomer().getName());
        assertEquals(new Date(20_001), read.getCreatedDate());
        Customer nobody = new Customer(null, "New", "", "", "", 0, null, false, new Date());
        s.getCustomerDao().insert(nobody);
        // A customer with no entries has no last transaction and a balance of 0.
        assertNull(nobody.getLastTransaction());
        assertEquals(0, nobody.getCustomerBalance(), 0);
    }

    /** A schema-1 database (customer, CREDIT_DEBIT, notes only) opens through the upgrade helper. */
    @Test
    public void version1DatabaseIsUpgradedOnceAndEveryDaoWorks() {
        AppController app = AppController.getInstance();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("v1.db"), null);
        old.execSQL("CREATE TABLE customer (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, CONTACT_NAME TEXT, EMAIL TEXT, PHONE TEXT)");
        old.execSQL("CREATE TABLE CREDIT_DEBIT (_id INTEGER PRIMARY KEY AUTOINCREMENT, CUSTOMER_ID INTEGER NOT NULL, AMOUNT TEXT, IS_CREDIT INTEGER NOT NULL, COMMENT TEXT, DATE INTEGER)");
        old.execSQL("CREATE TABLE notes (note TEXT, DATE INTEGER, _id INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.execSQL("INSERT INTO customer (NAME, EMAIL) VALUES ('Old', 'o@x')");
        old.execSQL("INSERT INTO CREDIT_DEBIT (CUSTOMER_ID, AMOUNT, IS_CREDIT, DATE) VALUES (1, '40', 1, 5)");
        old.execSQL("INSERT INTO CREDIT_DEBIT (CUSTOMER_ID, AMOUNT, IS_CREDIT, DATE) VALUES (1, '15', 0, 6)");
        old.execSQL("INSERT INTO notes (note, DATE) VALUES ('old note', 7)");
        // Setting version 1 makes the helper run the upgrade steps when the session opens the
        // file.
        old.setVersion(1);
        old.close();

        DaoSession s = app.createDaoSession("v1.db");
        assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) s.getDatabase().getRawDatabase()).getVersion());
        Customer c = s.getCustomerDao().loadAll().get(0);
        assertEquals("Old", c.getName());
        // Old rows read the columns that the upgrade added as empty: not check-listed and with no
        // currency.
        assertFalse(c.getIsCheckListed());
        assertNull(c.getCurrencyTypes());
        // 40 - 15 = 25, and the entry dated 6 is newer than the one dated 5, so the last amount is
        // 15.
        assertEquals(25, c.getCustomerBalance(), 0);
        assertEquals("15", c.getLastTransaction().getAmount());
        assertEquals("old note", s.getNotesDao().loadAll().get(0).getNote());

        // Writes through the columns and tables the upgrade added, then clears the session so that
        // the reads below come from the database.
        CurrencyTypes eur = new CurrencyTypes(null, "Euro", "E");
        s.getCurrencyTypesDao().insert(eur);
        c.setCurrencyTypes(eur);
        c.setIsCheckListed(true);
        c.setImage("img");
        s.getCustomerDao().update(c);
        CreditDebit e = entry(s, c, "5", true, 9, false);
        s.getNotesDao().insert(new Notes("text", "#fff", "new", new Date(), 1, new Date(), null));
        s.getEmiEntryDao().insert(new EmiEntry(null, "1000", "10", "12", "months", "car", 87.9));
        s.getCustomerAttachmentDao().insert(new CustomerAttachment(null, c.getCustomerId(), "a.pdf", "pdf", "f1"));
        s.getTransactionReceiptsDao().insert(new TransactionReceipts(null, e.getId(), "r", "r.jpg"));
        s.clear();

        Customer again = s.getCustomerDao().load(c.getCustomerId());
        assertTrue(again.getIsCheckListed());
        assertEquals("img", again.getImage());
        assertEquals("Euro", again.getCurrencyTypes().getTitle());
        // The old entries' 25 plus the new credit of 5.
        assertEquals(30, eur.getCurrencyBalance(), 0);
        assertEquals(2, s.getNotesDao().count());
        // The constructor above puts the content first and the note third: the row whose note is
        // "new" holds the content "text".
        assertEquals("text", s.getNotesDao().queryBuilder().where(NotesDao.Properties.Note.eq("new")).unique().getContent());
        assertEquals(87.9, s.getEmiEntryDao().loadAll().get(0).getEmiValue(), 1e-9);
        assertEquals("pdf", s.getCustomerAttachmentDao().loadAll().get(0).getFileType());
        assertEquals(e.getId().longValue(), s.getTransactionReceiptsDao().loadAll().get(0).getTransactionId());
        assertEquals("Old", s.getCreditDebitDao().load(e.getId()).getCustomer().getName());
    }

    /** UpgradeStepComparator: the steps come in version order, each version once. */
    @Test
    public void upgradeStepsAreOrderedByVersionEachOnce() {
        List<Integer> versions = new ArrayList<>();
        for (DatabaseUpgradeHelper.UpgradeStep step : new DatabaseUpgradeHelper(AppController.getInstance(), "x.db").getUpgradeSteps()) {
            versions.add(step.getVersion());
        }
        // The steps come back ascending, with no repeats, from 2 through 10.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10), versions);
    }
}
