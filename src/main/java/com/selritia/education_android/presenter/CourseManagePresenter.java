/*
 * Loads pages of CourseManage items of a given type from CourseApi, 10 per page, and hands each
 * page's list to the view. Page starts at 1, so the first load needs no setup. resetPage returns
 * it to 1, and each successful response advances it while more pages remain. Code 1009 opens login
 * and finishes the activity. Other non-200 codes toast the server message and call showLoading,
 * and network errors toast the throwable's message.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.CourseManageContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CourseManage;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class CourseManagePresenter extends BasePresenter {
    private CourseApi api;

    private CourseManageContract.CourseManageView view;

    /**
     * Starts at 1 so the first response is treated as the first page without a prior reset.
     */
    private int page = 1;

    public CourseManagePresenter(Context context, CourseManageContract.CourseManageView view) {
        super(context);
        this.view = view;
        api = new CourseApi(getLifecycleProvider());
    }

    // Always restarts from the first page; the argument is not used.
    public void resetPage(int page) {
        this.page = 1;
    }

    /**
     * type is passed through unchanged as the last request argument, and page is read when the
     * call is made.
     */
    public void loadCourseManages(int type) {
        api.getCourseManages(new ProgressSubscriber<BaseObjectResponse<PageResponse<CourseManage>>>(context, "", false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError("");
                AppUtil.showToast(context, e.getMessage());
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<CourseManage>> response) {
                view.showError("");
                if (response.getCode() == 200) {
                    // Only page 1 passes true to showCourses; every later page passes false.
                    if (page == 1) {
                        view.showCourses(response.getData().getList(), true);
                    } else {
                        view.showCourses(response.getData().getList(), false);
                    }
                    // With totalPage 2, the first response sets page to 2 and enables refreshing.
                    // The second leaves page at 2 and disables it, so a further load requests page
                    // 2 again.
                    if (page < response.getData().getTotalPage()) {
                        page++;
                        view.setRefreshing(true);
                    } else {
                        view.setRefreshing(false);
                    }
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "");
                    // The casts require an Activity context; any other Context throws
                    // ClassCastException here.
                    AppUtil.toLogin((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        }, page, 10, type);
    }
}
