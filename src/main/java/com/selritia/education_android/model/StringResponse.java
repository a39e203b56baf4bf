/*
 * Adds a single string data field to BaseResponse, which is read through getData.
 */
package com.selritia.education_android.model;

/**
 * A reply whose data is one string (an order number, an uploaded file's address).
 */
public class StringResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
