/*
 * Lists courses for one of several management modes, paging through CourseManagePresenter with a
 * CourseHistoryBinder drawing each item. The mode comes from setType or the "type" argument, and
 * it is passed both to the binder and to every presenter request.
 */
package com.selritia.education_android.ui.fragment;

import com.selritia.education_android.contract.CourseManageContract;
import com.selritia.education_android.presenter.CourseManagePresenter;
import com.selritia.education_android.model.Bean.CourseManage;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.CourseHistoryBinder;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

/**
 *
 * 课程管理
 */
public class CourseManageFragment extends BaseLoadMoreFragment implements CourseManageContract.CourseManageView {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    private CourseManagePresenter presenter;
    /**
     * Kept so initViews can update the binder's mode after the pool has been built.
     */
    private CourseHistoryBinder adapter;

    @Override
    protected void initSubViews() {
        presenter = new CourseManagePresenter(getContext(), this);

    }

    @Override
    protected TypePool createTypePool() {
        TypePool pool = new TypePool();
        // The binder is built with whatever type held at this point; initViews sets it again after
        // reading the arguments.
        adapter = new CourseHistoryBinder(getContext(), type);
        pool.register(CourseManage.class, adapter);
        return pool;
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            // A present argument bundle overrides any value from setType, and yields 0 if the key
            // is missing.
            type = getArguments().getInt("type");
        }
        // Needs createTypePool to have run first, otherwise adapter is still null.
        adapter.setMode(type);
        loadData(true);
    }

    @Override
    protected void loadData(boolean refresh) {
        setLoadMoreEnabled(true);
        if (refresh) {
            // Only a refresh goes back to page 1; load-more keeps the presenter's page.
            presenter.resetPage(1);
        }
        presenter.loadCourseManages(type);
    }

    @Override
    public void showCourses(List<CourseManage> list, boolean refresh) {
        setListData(list, refresh);
    }

    @Override
    public void showError(String msg) {
        stopRefreshing(msg);
    }

    @Override
    public void showLoading() {
        updateEmptyHint();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the visible fragment reacts: load-more follows the flag, and the footer is removed
        // while refreshing or replaced by a no-more-data hint afterwards.
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(refreshing);
            if (refreshing) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

}
