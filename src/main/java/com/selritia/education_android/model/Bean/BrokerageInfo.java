/*
 * Carries two float amounts, gold and brokerage, and an int userTotal through plain getters and
 * setters. Nothing initialises them, so unset fields read as 0.0 or 0.
 */
package com.selritia.education_android.model.Bean;

public class BrokerageInfo {
    private float gold;
    private float brokerage;
    private int userTotal;

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public float getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(float brokerage) {
        this.brokerage = brokerage;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }
}
