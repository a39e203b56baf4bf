/*
 * Wraps one search word that is read through its getter only.
 */
package com.selritia.education_android.model.Bean;

/**
 * A hot search word.
 */
public class HotSearch {
    private String searchName;

    public String getSearchName() {
        return searchName;
    }
}
