package com.selritia.education_android.eventbus.event;

/**
 * Carries one int level, which is zero until setLevel runs.
 */
public class LevelHolder {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
