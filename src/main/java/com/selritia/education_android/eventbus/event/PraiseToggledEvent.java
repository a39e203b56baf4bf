/*
 * A mutable holder of a list index and a praised flag. Each setter stores its argument unchecked,
 * so a receiver has to check the index against its own list.
 */
package com.selritia.education_android.eventbus.event;

/**
 * Index starts at zero and praised at false until set.
 */
public class PraiseToggledEvent {
    private int index;
    private boolean praised;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
