/*
 * Only forwards to the support library divider decoration, which draws the theme's list divider
 * between items in the given orientation.
 */
package com.selritia.education_android.ui.view;

import android.content.Context;

/**
 * List divider; orientation 1 (VERTICAL) draws a line under each row, 0 (HORIZONTAL) one after
 * each column.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
