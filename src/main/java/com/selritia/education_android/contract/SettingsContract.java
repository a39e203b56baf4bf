/*
 * Declares a view that adds nothing to PlaceholderView, so it takes no callbacks.
 */
package com.selritia.education_android.contract;

/**
 * The settings screen.
 */
public interface SettingsContract {

    interface SettingsView extends PlaceholderContract.PlaceholderView {
    }
}
