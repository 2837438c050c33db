/*
 * Builds one greenDAO session over a single Database, holding a DAO and a cloned DaoConfig for
 * each of the seven entity types. The constructor clones each config from the map, gives the clone
 * an identity scope of the requested type, builds the DAO on it and registers that DAO under its
 * entity class so the base session's generic calls can find it. clear() empties these per-session
 * identity scopes, and the getters return the same DAO instances as the public final fields.
 */
package com.bralanor.billingapp.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs passed in; each holds this session's own identity scope,
     * which clear() empties.
     */
    public final DaoConfig transactionReceiptsDaoConfig;
    public final DaoConfig customerAttachmentDaoConfig;
    public final DaoConfig currencyTypesDaoConfig;
    public final DaoConfig customerDaoConfig;
    public final DaoConfig notesDaoConfig;
    public final DaoConfig creditDebitDaoConfig;
    public final DaoConfig emiEntryDaoConfig;

    public final TransactionReceiptsDao transactionReceiptsDao;
    public final CustomerAttachmentDao customerAttachmentDao;
    public final CurrencyTypesDao currencyTypesDao;
    public final CustomerDao customerDao;
    public final NotesDao notesDao;
    public final CreditDebitDao creditDebitDao;
    public final EmiEntryDao emiEntryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The scope is set on the clone, not on the map entry, so sessions built from the same map
        // keep separate scopes. The map must hold an entry for each of the seven DAO classes; a
        // missing one makes get return null and clone throw a NullPointerException.
        transactionReceiptsDaoConfig = daoConfigMap.get(TransactionReceiptsDao.class).clone();
        transactionReceiptsDaoConfig.initIdentityScope(type);

        customerAttachmentDaoConfig = daoConfigMap.get(CustomerAttachmentDao.class).clone();
        customerAttachmentDaoConfig.initIdentityScope(type);

        currencyTypesDaoConfig = daoConfigMap.get(CurrencyTypesDao.class).clone();
        currencyTypesDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        notesDaoConfig = daoConfigMap.get(NotesDao.class).clone();
        notesDaoConfig.initIdentityScope(type);

        creditDebitDaoConfig = daoConfigMap.get(CreditDebitDao.class).clone();
        creditDebitDaoConfig.initIdentityScope(type);

        emiEntryDaoConfig = daoConfigMap.get(EmiEntryDao.class).clone();
        emiEntryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, since each takes its config and this
        // session.
        transactionReceiptsDao = new TransactionReceiptsDao(transactionReceiptsDaoConfig, this);
        customerAttachmentDao = new CustomerAttachmentDao(customerAttachmentDaoConfig, this);
        currencyTypesDao = new CurrencyTypesDao(currencyTypesDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        notesDao = new NotesDao(notesDaoConfig, this);
        creditDebitDao = new CreditDebitDao(creditDebitDaoConfig, this);
        emiEntryDao = new EmiEntryDao(emiEntryDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session uses when given
        // only an entity or its class.
        registerDao(TransactionReceipts.class, transactionReceiptsDao);
        registerDao(CustomerAttachment.class, customerAttachmentDao);
        registerDao(CurrencyTypes.class, currencyTypesDao);
        registerDao(Customer.class, customerDao);
        registerDao(Notes.class, notesDao);
        registerDao(CreditDebit.class, creditDebitDao);
        registerDao(EmiEntry.class, emiEntryDao);
    }
    
    /**
     * Empties each identity scope so later loads read rows from the database instead of returning
     * cached objects; entity objects already handed out are left as they are.
     */
    public void clear() {
        transactionReceiptsDaoConfig.clearIdentityScope();
        customerAttachmentDaoConfig.clearIdentityScope();
        currencyTypesDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        notesDaoConfig.clearIdentityScope();
        creditDebitDaoConfig.clearIdentityScope();
        emiEntryDaoConfig.clearIdentityScope();
    }

    public TransactionReceiptsDao getTransactionReceiptsDao() {
        return transactionReceiptsDao;
    }

    public CustomerAttachmentDao getCustomerAttachmentDao() {
        return customerAttachmentDao;
    }

    public CurrencyTypesDao getCurrencyTypesDao() {
        return currencyTypesDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }

    public CreditDebitDao getCreditDebitDao() {
        return creditDebitDao;
    }

    public EmiEntryDao getEmiEntryDao() {
        return emiEntryDao;
    }

}
