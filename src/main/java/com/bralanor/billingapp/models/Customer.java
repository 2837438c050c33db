/*
 * Holds one customer row and its links, reached through the DaoSession that the DAO attaches: the
 * chosen currency by its stored id, and the customer's credit/debit entries. The private entries
 * query selects this customer's entries that are not deleted. Both getLastTransaction and
 * getCustomerBalance start from that query, so a change to its filter changes both results.
 */
package com.bralanor.billingapp.models;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * Row of the customer table. currencyType holds the id of its CurrencyTypes row, 0 when none was
 * chosen (the primary currency applies then).
 */
public class Customer {
    /**
     * Null until insert. CustomerDao writes the generated row id here.
     */
    private Long customerId;
    private String name;
    private String contactName;
    private String email;
    private String phone;
    /**
     * Set directly or through setCurrencyTypes; getCurrencyTypes loads the row with this id on
     * every call.
     */
    private long currencyType;
    /**
     * The picture as Base64 text, or null/empty when there is none.
     */
    private String image;
    private boolean isCheckListed;
    private Date createdDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Customer(Long customerId, String name, String contactName, String email, String phone,
            long currencyType, String image, boolean isCheckListed, Date createdDate) {
        this.customerId = customerId;
        this.name = name;
        this.contactName = contactName;
        this.email = email;
        this.phone = phone;
        this.currencyType = currencyType;
        this.image = image;
        this.isCheckListed = isCheckListed;
        this.createdDate = createdDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getContactName() {
        return contactName;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public long getCurrencyType() {
        return currencyType;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public boolean getIsCheckListed() {
        return isCheckListed;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrencyType(long currencyType) {
        this.currencyType = currencyType;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCheckListed(boolean isCheckListed) {
        this.isCheckListed = isCheckListed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** To-one relationship; null when currencyType is 0 (none). */
    public CurrencyTypes getCurrencyTypes() {
        // Needs the session attached by the DAO. On a hand-built instance daoSession is null and
        // this throws NullPointerException.
        return daoSession.getCurrencyTypesDao().load(currencyType);
    }

    /** A null currency sets currencyType to 0 (none). */
    public void setCurrencyTypes(CurrencyTypes currencyTypes) {
        currencyType = currencyTypes == null ? 0 : currencyTypes.getId();
    }

    /** The newest entry of this customer that is not deleted, by date then id, or null. */
    public CreditDebit getLastTransaction() {
        // Sorted newest date first, with the higher id first among equal dates, so of two entries
        // on the same date the later-inserted one wins. limit(1) fetches just that row.
        List<CreditDebit> last = entries().orderDesc(CreditDebitDao.Properties.Date,
                CreditDebitDao.Properties.Id).limit(1).list();
        return last.isEmpty() ? null : last.get(0);
    }

    /** Credits minus debits of the entries of this customer that are not deleted. */
    public double getCustomerBalance() {
        // Loads every matching entry and sums them in Java; an unparseable amount in any one of
        // them makes the whole call throw.
        return CreditDebit.balanceOf(entries().list());
    }

    private QueryBuilder<CreditDebit> entries() {
        // The two where conditions are joined with AND: the same customerId and isDeleted false,
        // so soft-deleted entries never count.
        return daoSession.getCreditDebitDao().queryBuilder().where(
                CreditDebitDao.Properties.CustomerId.eq(customerId),
                CreditDebitDao.Properties.IsDeleted.eq(false));
    }

    @NonNull
    @Override
    public String toString() {
        // Anything that prints the object as text shows just the name; a null name comes back as
        // null.
        return name;
    }
}
