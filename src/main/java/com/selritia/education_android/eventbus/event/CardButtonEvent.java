/*
 * A plain mutable holder of two ints with a getter and a setter each. Nothing checks their range.
 */
package com.selritia.education_android.eventbus.event;

/**
 * Carries the page to open and the card position, both zero until set.
 */
public class CardButtonEvent {
    private int page, position;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
