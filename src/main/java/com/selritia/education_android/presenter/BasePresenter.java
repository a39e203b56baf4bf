package com.selritia.education_android.presenter;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Holds the context that subclasses use for progress dialogs, toasts and screen changes. It may be
 * null. It also holds the fragment or activity whose lifecycle the requests follow.
 */
public class BasePresenter {

    private RxAppCompatActivity mActivity;

    private RxFragment mFragment;

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public RxFragment getFragment() {
        return mFragment;
    }

    public void setFragment(RxFragment fragment) {
        mFragment = fragment;
    }

    public RxAppCompatActivity getActivity() {
        return mActivity;
    }

    public void setActivity(RxAppCompatActivity activity) {
        mActivity = activity;
    }

    // Requests are bound to the fragment's lifecycle if one is set, otherwise to the activity's;
    // without either, the hosting screen binds requests to its lifecycle when it provides one
    protected LifecycleProvider getLifecycleProvider() {
        if (mFragment != null) {
            return mFragment;
        }
        if (mActivity != null) {
            return mActivity;
        }
        if (this.context != null && this.context instanceof LifecycleProvider)
            return ((LifecycleProvider) this.context);
        else
            return null;
    }
}
