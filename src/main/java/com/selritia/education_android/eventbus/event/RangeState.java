package com.selritia.education_android.eventbus.event;

/**
 * Carries an offset and a mode, both zero until set.
 */
public class RangeState {
    private int offset, mode;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
