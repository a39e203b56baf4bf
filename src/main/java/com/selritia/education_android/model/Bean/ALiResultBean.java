/*
 * Holds one string, sign1, readable and writable through a plain getter and setter.
 */
package com.selritia.education_android.model.Bean;

public class ALiResultBean {

    private String sign1;

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }
}
