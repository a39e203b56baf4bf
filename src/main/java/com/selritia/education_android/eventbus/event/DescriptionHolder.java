package com.selritia.education_android.eventbus.event;

/**
 * The description stays null until setDescription runs; check before use.
 */
public class DescriptionHolder {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
