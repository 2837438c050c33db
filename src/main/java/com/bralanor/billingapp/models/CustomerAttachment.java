/*
 * Plain data holder for one attachment row: the customer it belongs to, the shown name, the
 * extension and the stored copy's file name. Unlike the other entities here, it keeps no
 * DaoSession and has no relation methods.
 */
package com.bralanor.billingapp.models;

/**
 * Row of the CUSTOMER_ATTACHMENT table: a file stored for a customer.
 */
public class CustomerAttachment {
    /**
     * Null until insert. CustomerAttachmentDao writes the generated row id here.
     */
    private Long id;
    /**
     * The customerId of the owning Customer; nothing in this class checks that such a customer
     * exists.
     */
    private long customerId;
    /**
     * The picked file's name, shown in the list.
     */
    private String title;
    /**
     * The file's extension, e.g. pdf.
     */
    private String fileType;
    /**
     * Name of the stored copy under <dataDir>/data/attachments/.
     */
    private String path;

    /**
     * Pass a null id for a new row so the database assigns one on insert.
     */
    public CustomerAttachment(Long id, long customerId, String title, String fileType, String path) {
        this.id = id;
        this.customerId = customerId;
        this.title = title;
        this.fileType = fileType;
        this.path = path;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getFileType() {
        return fileType;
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

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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
}
