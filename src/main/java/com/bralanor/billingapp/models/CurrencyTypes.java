/*
 * Holds one currency as loaded by CurrencyTypesDao, which attaches the DaoSession that its balance
 * query needs. getCurrencyBalance joins entries to their customers and keeps those whose
 * currencyType equals this id. The summing is left to CreditDebit.balanceOf.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Row of the CURRENCY_TYPES table. Customers point at it through their currencyType column.
 */
public class CurrencyTypes {
    /**
     * Null until insert. CurrencyTypesDao writes the generated row id here.
     */
    private Long id;
    private String title;
    private String symbol;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public CurrencyTypes(Long id, String title, String symbol) {
        this.id = id;
        this.title = title;
        this.symbol = symbol;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Credits minus debits of the entries, not deleted, of the customers in this currency.
     */
    public double getCurrencyBalance() {
        // daoSession is null unless the DAO has attached this entity; otherwise this line throws
        // NullPointerException.
        CreditDebitDao creditDebitDao = daoSession.getCreditDebitDao();
        QueryBuilder<CreditDebit> builder = creditDebitDao.queryBuilder()
                .where(CreditDebitDao.Properties.IsDeleted.eq(false));
        // The join matches an entry's customerId to the Customer primary key. A customer whose
        // currencyType is 0 matches no row here, since AUTOINCREMENT ids start at 1.
        builder.join(CreditDebitDao.Properties.CustomerId, Customer.class)
                .where(CustomerDao.Properties.CurrencyType.eq(id));
        return CreditDebit.balanceOf(builder.list());
    }
}
