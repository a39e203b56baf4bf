/*
 * Holds one string, aliPayKey, with a getter and setter; it reads as null until set.
 */
package com.selritia.education_android.model.Bean;

public class AliPayBean {
    private String aliPayKey;

    public String getAliPayKey() {
        return aliPayKey;
    }

    public void setAliPayKey(String aliPayKey) {
        this.aliPayKey = aliPayKey;
    }
}
