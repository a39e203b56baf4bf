/*
 * Keeps each value exactly as it arrived, with only getters.
 */
package com.selritia.education_android.model.Bean;

/**
 * The WeChat pay parameters of an order.
 */
public class Delivery {
    private String appid;
    private String noncestr;
    private String partnerid;
    private String paySign;
    private String prepayid;
    /**
     * Even the timestamp is a String, so no number parsing or formatting can alter a value read
     * here.
     */
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
