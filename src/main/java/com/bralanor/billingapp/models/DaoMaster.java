/*
 * Ties the seven table DAOs into one schema. createAllTables creates every table, and the
 * constructor registers each DAO class, which fills the daoConfigMap that both newSession
 * overloads pass to a DaoSession. OpenHelper opens the database at SCHEMA_VERSION and creates all
 * tables when the database is new. What happens on a version change is left to its subclass.
 */
package com.bralanor.billingapp.models;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and OpenHelper. Raising it makes an existing database go
     * through the subclass's upgrade handling when it is next opened.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if its table already exists.
        TransactionReceiptsDao.createTable(db, ifNotExists);
        CustomerAttachmentDao.createTable(db, ifNotExists);
        CurrencyTypesDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        NotesDao.createTable(db, ifNotExists);
        CreditDebitDao.createTable(db, ifNotExists);
        EmiEntryDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TransactionReceiptsDao.class);
        registerDaoClass(CustomerAttachmentDao.class);
        registerDaoClass(CurrencyTypesDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(NotesDao.class);
        registerDaoClass(CreditDebitDao.class);
        registerDaoClass(EmiEntryDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: loading the same row twice within one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades are
     * left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, because onCreate only runs when the database is new and has no
            // tables yet.
            createAllTables(db, false);
        }
    }

}
