package com.selritia.education_android.presenter;

import android.content.Context;

import com.trello.rxlifecycle.a_2;

/**
 * Holds the context that subclasses use for progress dialogs, toasts and screen changes. It may be
 * null.
 */
public class BasePresenter {

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    // The hosting screen binds requests to its lifecycle when it provides one
    protected a_2 getLifecycleProvider() {
        if (this.context != null && this.context instanceof a_2)
            return ((a_2) this.context);
        else
            return null;
    }
}
