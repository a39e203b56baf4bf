package com.selritia.education_android.eventbus.event;

/**
 * The title stays null until setTitle is called; check before use.
 */
public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
