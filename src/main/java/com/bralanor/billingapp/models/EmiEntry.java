/*
 * Mutable record for one row of the emi_entry table: id is the primary key, amount, interest,
 * tenure, tenureType and title are kept as text, and only emiValue is numeric.
 */
package com.bralanor.billingapp.models;

public class EmiEntry {
    /**
     * Null until the row is inserted; EmiEntryDao then sets it to the new row id.
     */
    public Long id;
    public String amount;
    public String interest;
    public String tenure;
    public String tenureType;
    public String title;
    public Double emiValue;
    public EmiEntry() {
    }

    /**
     * Parameter order matches the table's column order, which EmiEntryDao.readEntity relies on
     * when it passes cursor columns 0 to 6 straight in.
     */
    public EmiEntry(Long id, String amount, String interest, String tenure,
            String tenureType, String title, Double emiValue) {
        this.id = id;
        this.amount = amount;
        this.interest = interest;
        this.tenure = tenure;
        this.tenureType = tenureType;
        this.title = title;
        this.emiValue = emiValue;
    }

    public String getAmount() {
        return amount;
    }
    public Double getEmiValue() {
        return emiValue;
    }
    public Long getId() {
        return id;
    }
    public String getInterest() {
        return interest;
    }
    public String getTenure() {
        return tenure;
    }
    public String getTenureType() {
        return tenureType;
    }
    public String getTitle() {
        return title;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setEmiValue(Double emiValue) {
        this.emiValue = emiValue;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setInterest(String interest) {
        this.interest = interest;
    }
    public void setTenure(String tenure) {
        this.tenure = tenure;
    }
    public void setTenureType(String tenureType) {
        this.tenureType = tenureType;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
