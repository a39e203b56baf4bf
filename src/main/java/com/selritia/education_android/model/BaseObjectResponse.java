/*
 * Adds one typed payload, read by getData, to the shared reply envelope.
 */
package com.selritia.education_android.model;

/**
 * A reply whose data is one object.
 */
public class BaseObjectResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
