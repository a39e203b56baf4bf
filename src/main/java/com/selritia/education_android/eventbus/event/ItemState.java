package com.selritia.education_android.eventbus.event;

/**
 * Index starts at zero and selected at false until set.
 */
public class ItemState {
    private int index;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
