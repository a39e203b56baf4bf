/*
 * Base activity for the app's screens. onCreate installs swipe-back handling, removes the title
 * bar, inflates the subclass layout, binds ButterKnife views, locks portrait orientation and then
 * calls initViews. Subclasses supply the layout id, the swipe-back flag and view setup through
 * three abstract hooks. onPostCreate finishes the swipe-back helper's setup, and onDestroy
 * releases the ButterKnife binding.
 */
package com.selritia.education_android.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.selritia.education_android.ui.widget.swipeback.SwipeBackLayout;
import com.selritia.education_android.ui.widget.swipeback.SwipeBackHelper;

public abstract class BaseActivity extends RxAppCompatActivity {
    private Bundle savedState;
    protected Activity activity;
    private Unbinder unbinder;
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before setupEdgeTracking, setGestureEnabled and findViewById use
        // it.
        swipeBackHelper = new SwipeBackHelper(this);
        // Window features have to be requested before setContentView, which comes a few steps
        // later.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        swipeBackHelper.onActivityCreate();
        setupEdgeTracking();
        // isSwipeBackEnabled is called before the layout is set, so subclasses cannot rely on
        // their own views when answering it.
        setGestureEnabled(isSwipeBackEnabled());
        int layoutId = getLayoutId();
        setContentView(layoutId);
        activity = this;
        // Binding happens after setContentView so ButterKnife finds the inflated views. The
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(activity);
        savedState = savedInstanceState;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initViews runs last, after binding and the orientation lock, so subclass fields
        // annotated for ButterKnife are already filled.
        initViews();
    }

    private void setupEdgeTracking() {
        // Only drags that start at the left edge trigger the swipe-back gesture.
        swipeBackHelper.getSwipeBackLayout().setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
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
        // If the content view lacks the id, the lookup falls back to the swipe-back helper. The
        // null check covers calls made before onCreate creates the helper.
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
        // Clears the ButterKnife bindings made in onCreate. It runs after super.onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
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
