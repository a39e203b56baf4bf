/*
 * Implements lazyLoad so that loadData(true) runs once, the first time the fragment is both
 * visible and has its view created. Each call logs whether the first load is still pending.
 */
package com.selritia.education_android.ui;

import com.selritia.education_android.util.LogUtil;

public abstract class BaseNormalFragment extends BaseFragment {

    @Override
    protected void lazyLoad() {
        if (firstLoad) {
            LogUtil.warn(getClass().getSimpleName(), "第一次加载");
        } else {
            LogUtil.warn(getClass().getSimpleName(), "不是第一次加载");
        }
        // Example: setUserVisibleHint(true) before onCreateView finds viewCreated false and skips.
        // The lazyLoad from onCreateView then loads. Clearing firstLoad stops later visibility
        // changes from reloading.
        if (firstLoad && isVisibleToUser && viewCreated) {
            LogUtil.warn(getClass().getSimpleName(), "完成数据第一次加载");
            loadData(true);
            firstLoad = false;
        } else {
            LogUtil.warn(getClass().getSimpleName(), "不加载");
        }
    }

    protected abstract void loadData(boolean refresh);
}
