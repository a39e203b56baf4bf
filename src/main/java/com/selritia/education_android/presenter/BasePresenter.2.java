package com.selritia.education_android.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Base for presenters. It holds the Context passed in and the fragment or activity whose lifecycle
 * the requests follow.
 */
public class BasePresenter {

    private AutoDisposalActivity mActivity;

    private AutoDisposalFragment mFragment;
    protected BasePresenter(Context context) {
        this.context = context;
    }

    public AutoDisposalFragment getFragment() {
        return mFragment;
    }

    public void setFragment(AutoDisposalFragment fragment) {
        mFragment = fragment;
    }

    public AutoDisposalActivity getActivity() {
        return mActivity;
    }

    public void setActivity(AutoDisposalActivity activity) {
        mActivity = activity;
    }

    protected Context context;

    // Requests are bound to the fragment's lifecycle if one is set, otherwise to the activity's.
    protected LifecycleProvider getLifecycleProvider() {
        if (mFragment != null) {
            return mFragment;
        }

        // Returns null when neither a fragment nor an activity has been set.
        return mActivity;
    }
}
