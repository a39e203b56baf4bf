/*
 * A generic page wrapper filled from a response body. Presenters read list for the rows, totalPage
 * to decide whether to request another page, and totalCount for an overall total.
 */
package com.selritia.education_android.model;

import java.util.List;

/**
 * One page of a paged list: the rows, the number of pages and the number of rows in all.
 */
public class PageResponse<T> {
    private List<T> list;
    private int totalPage;
    private int totalCount;

    public List<T> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
