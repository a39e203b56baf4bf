/*
 * Base activity that installs swipe-back handling, inflates the subclass layout, binds ButterKnife
 * views and calls initViews, in the same order as BaseActivity. Unlike BaseActivity, it neither
 * requests a no-title window nor locks the orientation, leaving both to the theme and the
 * manifest. Subclasses provide the layout id, the swipe-back flag and view setup, and onDestroy
 * releases the binding.
 */
package com.selritia.education_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.selritia.education_android.ui.widget.swipeback.SwipeBackLayout;
import com.selritia.education_android.ui.widget.swipeback.SwipeBackHelper;

public abstract class WelcomeBaseActivity extends RxAppCompatActivity {
    private Bundle savedState;
    protected Activity activity;
    private Unbinder unbinder;
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created first because the next three steps and findViewById rely on it.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        setupEdgeTracking();
        // isSwipeBackEnabled runs before setContentView, so subclass views are not yet available
        // to it.
        setGestureEnabled(isSwipeBackEnabled());
        int layoutId = getLayoutId();
        setContentView(layoutId);
        activity = this;
        // Binding after setContentView lets ButterKnife find the inflated views. The Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(activity);
        savedState = savedInstanceState;
        // initViews is the last step, so bound fields are already set when subclasses configure
        // views.
        initViews();
    }

    private void setupEdgeTracking() {
        // Only drags from the left edge start the swipe-back gesture.
        swipeBackHelper.getSwipeBackLayout().setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Completes the swipe-back helper's setup once the activity's own post-create work is
        // done.
        swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper's lookup when the content view has no such id. The null check
        // covers calls before onCreate.
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setGestureEnabled(boolean isGesture) {
        getSwipeBackLayout().setEnableGesture(isGesture);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings created in onCreate, after super.onDestroy.
        unbinder.unbind();
    }


    /**
     * set views
     */
    protected abstract void initViews();

    /**
     * setting gesture enable
     */
    protected abstract boolean isSwipeBackEnabled();

    /**
     * setting id
     *
     * @return id
     */
    protected abstract int getLayoutId();
}
