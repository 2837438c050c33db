/*
 * Plain data holder for one TRANSACTION_RECEIPTS row. TransactionReceiptsDao builds it from a
 * cursor through the constructor or the setters, and reads it through the getters when binding an
 * insert or update.
 */
package com.bralanor.billingapp.models;

/**
 * Row of the TRANSACTION_RECEIPTS table: a receipt image of a transaction.
 */
public class TransactionReceipts {
    /**
     * Null until insert. TransactionReceiptsDao writes the generated row id here.
     */
    private Long id;
    /**
     * Id of the CreditDebit row the receipt belongs to.
     */
    private long transactionId;
    /**
     * May be null; it is stored as NULL in the TEXT column.
     */
    private String title;
    /**
     * Relative to <dataDir>/data/receipts/.
     */
    private String path;

    /**
     * Arguments come in the table's column order, which is the order
     * TransactionReceiptsDao.readEntity passes them.
     */
    public TransactionReceipts(Long id, long transactionId, String title, String path) {
        this.id = id;
        this.transactionId = transactionId;
        this.title = title;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
}
