/*
 * Declares an empty view interface, a type for screens that receive no callbacks.
 */
package com.selritia.education_android.contract;

/**
 * A screen that takes no results.
 */
public interface PlaceholderContract {

    interface PlaceholderView {
    }
}
