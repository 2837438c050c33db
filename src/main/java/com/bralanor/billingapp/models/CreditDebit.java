/*
 * Holds one customer ledger entry as loaded by CreditDebitDao, which also attaches the DaoSession
 * that getCustomer uses. balanceOf is the shared sum behind the customer and currency balances. It
 * does no filtering itself, so callers query the entries they want and pass the list in.
 */
package com.bralanor.billingapp.models;

import java.util.Date;
import java.util.List;

/**
 * Row of the CREDIT_DEBIT table: one credit or debit of a customer. The amount is held as text.
 * A deleted entry keeps its row with isDeleted set.
 */
public class CreditDebit {
    /**
     * Null until insert. CreditDebitDao writes the generated row id here.
     */
    private Long id;
    /**
     * customerId of the Customer this entry belongs to; getCustomer loads that row.
     */
    private long customerId;
    /**
     * Decimal text parsed by balanceOf. Its effect on the balance is set by isCredit: a debit's
     * amount is subtracted.
     */
    private String amount;
    private boolean isCredit;
    private String comment;
    private Date date;
    private Date createdDate;
    private boolean isDeleted;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public CreditDebit(Long id, long customerId, String amount, boolean isCredit, String comment,
            Date date, Date createdDate, boolean isDeleted) {
        this.id = id;
        this.customerId = customerId;
        this.amount = amount;
        this.isCredit = isCredit;
        this.comment = comment;
        this.date = date;
        this.createdDate = createdDate;
        this.isDeleted = isDeleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getAmount() {
        return amount;
    }

    public String getComment() {
        return comment;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public long getCustomerId() {
        return customerId;
    }

    public Date getDate() {
        return date;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsCredit() {
        return isCredit;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCredit(boolean isCredit) {
        this.isCredit = isCredit;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /** To-one relationship. */
    public Customer getCustomer() {
        // daoSession is set only through __setDaoSession, which CreditDebitDao calls when it
        // attaches the entity. On an entity built by hand it is null, and this line throws
        // NullPointerException.
        return daoSession.getCustomerDao().load(customerId);
    }

    /** Credits minus debits of the given entries; amounts are parsed as double. */
    static double balanceOf(List<CreditDebit> entries) {
        double balance = 0;
        for (CreditDebit entry : entries) {
            // A null amount throws NullPointerException and non-numeric text throws
            // NumberFormatException, ending the whole sum.
            double amount = Double.parseDouble(entry.getAmount());
            balance += entry.getIsCredit() ? amount : -amount;
        }
        // Example: a credit of "100" and a debit of "30.5" give 69.5; an empty list gives 0.
        return balance;
    }
}
