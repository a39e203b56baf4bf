/*
 * MainActivity hands getPage straight to its pager's setCurrentItem, so the value is a page index
 * from 0 to 3.
 */
package com.selritia.education_android.eventbus.event;

/**
 * Carries one int page index, which is zero until setPage runs.
 */
public class MainPageEvent {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
