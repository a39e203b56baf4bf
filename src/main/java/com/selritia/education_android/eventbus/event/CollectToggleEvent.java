/*
 * A mutable holder of one boolean with a getter and a setter, and no other state or checks.
 */
package com.selritia.education_android.eventbus.event;

/**
 * Carries one flag, which is false until setCollected is called.
 */
public class CollectToggleEvent {
    private boolean collected;

    public boolean getCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
