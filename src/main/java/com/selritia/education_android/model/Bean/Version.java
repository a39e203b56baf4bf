/*
 * Describes the newest app release as read-only fields.
 */
package com.selritia.education_android.model.Bean;

import java.io.Serializable;

/**
 * The latest app version. Travels in Intents.
 */
public class Version implements Serializable {
    /**
     * Compare versionCode as a number; versionNumber is a String, and text order puts "10" before
     * "9".
     */
    private int versionCode;
    private String versionNumber;
    /**
     * A long, so sizes past the int limit of 2147483647 still fit.
     */
    private long fileSize;
    private String versionDescription;
    private String versionUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
