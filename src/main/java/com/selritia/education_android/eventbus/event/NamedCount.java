package com.selritia.education_android.eventbus.event;

/**
 * Name stays null and count stays zero until their setters run.
 */
public class NamedCount {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
