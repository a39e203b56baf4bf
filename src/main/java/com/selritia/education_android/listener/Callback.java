/*
 * Declares one no-argument method: the caller gets a signal only and must read the changed data
 * itself.
 */
package com.selritia.education_android.listener;

/**
 * Told when a list's data has changed.
 */
public interface Callback {
    void onResult();
}
