/*
 * Adds a typed list field to BaseResponse, read through getData. There is no setter.
 */
package com.selritia.education_android.model;

import java.util.List;

/**
 * A reply whose data is a plain list (no paging).
 */
public class BaseListResponse<T> extends BaseResponse {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
