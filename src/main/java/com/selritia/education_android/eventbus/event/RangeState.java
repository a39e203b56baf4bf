package com.selritia.education_android.eventbus.event;

/**
 * Carries an offset and a limit, both zero until set.
 */
public class RangeState {
    private int offset, limit;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
