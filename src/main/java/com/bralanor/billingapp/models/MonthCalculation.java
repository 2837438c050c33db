/*
 * Plain holder for four text values, interest, principal, balance and month, exposed both as
 * public fields and through getters and setters; it does no arithmetic, and DaoSession registers
 * no DAO for it.
 */
package com.bralanor.billingapp.models;

public class MonthCalculation {
    public String interest, principal, balance, month;

    public String getBalance() {
        return balance;
    }

    public String getInterest() {
        return interest;
    }

    public String getMonth() {
        return month;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
