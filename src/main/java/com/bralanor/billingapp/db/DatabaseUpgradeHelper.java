package com.bralanor.billingapp.db;

import android.content.Context;
import android.database.Cursor;

import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.models.CustomerAttachmentDao;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.models.DaoMaster;
import com.bralanor.billingapp.models.EmiEntryDao;
import com.bralanor.billingapp.models.NotesDao;
import com.bralanor.billingapp.models.TransactionReceiptsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import unnamed.UpgradeStepComparator;

/**
 * Applies schema migrations on upgrade, one step per schema version.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Add new steps here. Insertion order does not matter because the list is sorted with
     * UpgradeStepComparator before it is returned. Each step needs its own version.
     */
    public final List<UpgradeStep> getUpgradeSteps() {
        List<UpgradeStep> steps = new ArrayList<>();
        steps.add(new AddCustomerCheckListedStep());
        steps.add(new AddCreatedDateColumnsStep());
        steps.add(new CreateEmiEntryTableStep());
        steps.add(new CreateCustomerAttachmentTableStep());
        steps.add(new AddEmiValueColumnStep());
        steps.add(new AddCreditDebitIsDeletedStep());
        steps.add(new CreateCurrencyTypesStep());
        steps.add(new CreateTransactionReceiptsTableStep());
        steps.add(new AddNotesColumnsStep());

        //sort steps
        Collections.sort(steps, new UpgradeStepComparator(this));
        return steps;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        //Apply db upgrade steps
        List<UpgradeStep> steps = getUpgradeSteps();
        for (UpgradeStep step : steps) {
            // Every step newer than oldVersion runs, in sorted order. For example, oldVersion 7
            // applies steps 8, 9 and 10. newVersion is not consulted.
            if (oldVersion < step.getVersion()) {
                step.apply(db);
            }
        }
    }


    /**
     * A step must run only against a schema below its version, because ALTER TABLE ADD COLUMN
     * fails with a duplicate column error when the column already exists.
     */
    public interface UpgradeStep {

        /**
         * Schema version this step upgrades to; used to order the steps.
         *
         * @return the schema version
         */
        Integer getVersion();

        /**
         * Called only when oldVersion is below getVersion(), and at most once per upgrade.
         */
        void apply(Database db);

    }

    /**
     * This upgrade step adds the check-listed column to customer as of version 2
     */
    private static class AddCustomerCheckListedStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (2);
        }

        @Override
        public void apply(Database db) {
            // SQLite fills the new column with the default, so existing customers get 0.
            db.execSQL("ALTER TABLE customer ADD COLUMN "
                    + CustomerDao.Properties.IsCheckListed.columnName
                    + " INTEGER DEFAULT 0");
        }
    }

    /**
     * This upgrade step adds the created date column to customer and credit and debit as of version 3
     */
    private static class AddCreatedDateColumnsStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (3);
        }

        @Override
        public void apply(Database db) {
            db.execSQL("ALTER TABLE customer ADD COLUMN " + CustomerDao.Properties.CreatedDate.columnName + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE CREDIT_DEBIT ADD COLUMN " + CreditDebitDao.Properties.CreatedDate.columnName + " INTEGER DEFAULT 0");
        }
    }

    /**
     * This step creates EMI ENTRY table as of version 4
     */
    private static class CreateEmiEntryTableStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (4);
        }

        @Override
        public void apply(Database db) {
            // Passing true creates the table only if it does not already exist.
            EmiEntryDao.createTable(db, true);
        }
    }

    /**
     * This step creates the customer attachment table as of version 5
     */
    private static class CreateCustomerAttachmentTableStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (5);
        }

        @Override
        public void apply(Database db) {
            CustomerAttachmentDao.createTable(db, true);
        }
    }

    /**
     * This upgrade step adds the EMI value column to emi_entry as of version 6
     */
    private static class AddEmiValueColumnStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (6);
        }

        @Override
        public void apply(Database db) {
            // A table made by step 4 in this same upgrade already has the column.
            Cursor cursor = db.rawQuery("SELECT * FROM emi_entry LIMIT 0", null);
            boolean hasColumn = cursor.getColumnIndex(EmiEntryDao.Properties.EmiValue.columnName) != -1;
            cursor.close();
            // SQLite gives the NUMBER type NUMERIC affinity.
            if (!hasColumn) db.execSQL("ALTER TABLE emi_entry ADD COLUMN "
                    + EmiEntryDao.Properties.EmiValue.columnName
                    + " NUMBER DEFAULT 0");
        }
    }

    /**
     * This upgrade step adds the is-deleted column to CREDIT_DEBIT as of version 7
     */
    private static class AddCreditDebitIsDeletedStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (7);
        }

        @Override
        public void apply(Database db) {
            db.execSQL("ALTER TABLE CREDIT_DEBIT ADD COLUMN "
                    + CreditDebitDao.Properties.IsDeleted.columnName
                    + " INTEGER DEFAULT 0");
        }
    }

    /**
     * This step creates CurrencyTypes table and adds the currency type column to customer as of version 8
     */
    private static class CreateCurrencyTypesStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (8);
        }

        @Override
        public void apply(Database db) {
            CurrencyTypesDao.createTable(db, true);
            db.execSQL("ALTER TABLE customer ADD COLUMN "
                    + CustomerDao.Properties.CurrencyType.columnName
                    + " INTEGER DEFAULT 0");
        }
    }

    /**
     * This step creates Transaction Receipts table as of version 9
     */
    private static class CreateTransactionReceiptsTableStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (9);
        }

        @Override
        public void apply(Database db) {
            TransactionReceiptsDao.createTable(db, true);
        }
    }

    /**
     * This step adds notes columns and the customer image column as of version 10
     */
    private static class AddNotesColumnsStep implements UpgradeStep {

        @Override
        public Integer getVersion() {
            return (10);
        }

        @Override
        public void apply(Database db) {
            // Content, Color and Image have no default, so existing rows hold NULL in them. SQLite
            // does not enforce the VARCHAR(10) length.
            db.execSQL("ALTER TABLE notes ADD COLUMN "
                    + NotesDao.Properties.Content.columnName
                    + " TEXT ");
            db.execSQL("ALTER TABLE notes ADD COLUMN "
                    + NotesDao.Properties.Color.columnName
                    + " VARCHAR(10) ");
            db.execSQL("ALTER TABLE notes ADD COLUMN "
                    + NotesDao.Properties.DateUpdated.columnName
                    + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE notes ADD COLUMN "
                    + NotesDao.Properties.Position.columnName
                    + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE customer ADD COLUMN "
                    + CustomerDao.Properties.Image.columnName
                    + " TEXT ");

        }
    }
}
