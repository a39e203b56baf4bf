/*
 * A mutable holder of one boolean with a getter and a setter, and no other state or checks.
 */
package com.selritia.education_android.eventbus.event;

/**
 * Carries one flag, which is false until setEnabled is called.
 */
public class FilterDrawerEvent {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
