/*
 * Base fragment that inflates the subclass layout, binds ButterKnife and gates data loading
 * through lazyLoad. lazyLoad is called both when the view is created and whenever the fragment
 * becomes visible to the user. Subclasses read the shared flags isVisibleToUser, viewCreated and
 * firstLoad to decide whether to load. findView caches view lookups per id.
 */
package com.selritia.education_android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * @功能描述 : ButterKnife
 */

public abstract class BaseFragment extends RxFragment {
    public Context context;
    protected boolean isVisibleToUser = false;// fragment是否可见
    protected boolean viewCreated = false;// 视图是否已创建
    protected boolean firstLoad = true;// 记录第一次加载
    private View rootView;
    private SparseArray<View> viewCache;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the root detached; the framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewCache = new SparseArray<>();
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // viewCreated must be set before lazyLoad so this call can see that the view exists.
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before onCreateView. lazyLoad then sees viewCreated
        // false, and the later call from onCreateView does the loading.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected <E extends View> E findView(int resId) {
        if (rootView != null) {
            View view = viewCache.get(resId);
            // A missing id stores null, and get returns null again, so lookups for absent ids are
            // repeated on every call.
            if (view == null) {
                view = rootView.findViewById(resId);
                viewCache.put(resId, view);
            }
            // Unchecked cast to whatever view type the caller assigns to.
            return (E) view;
        }
        // Returns null before onCreateView has inflated the root.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();
}
