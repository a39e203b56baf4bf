/*
 * Describes one membership plan with its name, type, price and two discount values, all read-only.
 */
package com.selritia.education_android.model.Bean;

/**
 * A membership plan; profileType 3 is special, 2 discounted (profileOffered in tenths).
 */
public class MemberProfile {
    private int id;
    private int profileType;
    /**
     * In tenths, so a value of 8 stands for 0.8.
     */
    private double profileOffered;
    private String profileName;
    /**
     * A separate double, not derived from profileOffered here.
     */
    private double profileDiscount;
    private double profilePrice;

    public int getId() {
        return id;
    }

    public int getProfileType() {
        return profileType;
    }

    public double getProfileOffered() {
        return profileOffered;
    }

    public String getProfileName() {
        return profileName;
    }

    public double getProfileDiscount() {
        return profileDiscount;
    }

    public double getProfilePrice() {
        return profilePrice;
    }
}
