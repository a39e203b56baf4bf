/*
 * Contract for row data that owns a fragment and can release its own resources.
 */
package com.selritia.education_android.ui.widget.multitypeview.provider;

import android.support.v4.app.Fragment;

/**
 * Row data backed by a fragment; MultiTypeAdapter removes the fragment and releases the data when
 * the row is dropped.
 */
public interface FragmentData {
    Fragment getFragment();

    void release();
}
