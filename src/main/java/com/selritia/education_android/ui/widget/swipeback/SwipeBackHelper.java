/*
 * Drives a SwipeBackLayout through the activity lifecycle: onActivityCreate makes the window
 * transparent and builds the layout, onPostCreate moves the content into it, and view lookups go
 * through the layout.
 */
package com.selritia.education_android.ui.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity swipe-to-go-back: create it in onCreate, call onActivityCreate there and
 * onPostCreate from the activity's onPostCreate.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the window see-through (so the screen below shows while swiping) and creates the
     * layout, which can be configured before the content view is set.
     */
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor view's own background as well leaves nothing opaque behind the
        // content except what attachToActivity sets on it.
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * Wraps the window's content in the layout once it exists.
     */
    public void onPostCreate() {
        // Needs onActivityCreate to have run first, because the layout field stays null until
        // then.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Before onActivityCreate there is no layout, so every lookup gives null.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
