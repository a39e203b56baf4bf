/*
 * Records one withdrawal's provider, amount, creation time and status.
 */
package com.selritia.education_android.model.Bean;

/**
 * One withdrawal; accountStatus 0 waits for review, 1 is in review, else done.
 */
public class Withdraw {
    private String amountProvider;
    /**
     * A double, so round it before showing.
     */
    private double amount;
    private String createdAt;
    /**
     * Any value other than 0 or 1, e.g. 2, counts as done.
     */
    private int accountStatus;

    public String getAmountProvider() {
        return amountProvider;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getAccountStatus() {
        return accountStatus;
    }
}
