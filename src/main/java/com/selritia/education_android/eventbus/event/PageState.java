package com.selritia.education_android.eventbus.event;

/**
 * Carries a page number and page size, both zero until set.
 */
public class PageState {
    private int page, pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
