/*
 * Loads the course home data from CourseApi one page at a time, 10 per page, and hands it to the
 * view. The caller sets the page field through setPage, and onNext advances it while the
 * pagination info in the response reports more pages. Code 200 updates the view, 1009 sends the
 * user to login and finishes the activity, and any other code toasts the server message.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CourseApi;
import com.selritia.education_android.contract.CourseHomeContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CourseHome;
import com.selritia.education_android.util.AppUtil;

public class CourseHomePresenter extends BasePresenter {
    private CourseApi api;

    private CourseHomeContract.CourseHomeView view;

    /**
     * Holds 0 until setPage is called; only the value 1 makes showCourseHome receive true.
     */
    private int page;

    public CourseHomePresenter(Context context, CourseHomeContract.CourseHomeView view) {
        super(context);
        this.view = view;
        api = new CourseApi(getLifecycleProvider());
    }


    public void loadCourseHome() {
        api.getCourseHome(new ProgressSubscriber<BaseObjectResponse<CourseHome>>(context, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError("");
                // Unlike the class and comment presenters, a failed request here also toasts the
                // throwable's message.
                AppUtil.showToast(context, e.getMessage());
            }

            @Override
            public void onNext(BaseObjectResponse<CourseHome> response) {
                view.showError("");
                if (response.getCode() == 200) {
                    if (page == 1) {
                        view.showCourseHome(response.getData(),true);
                    }else{
                        view.showCourseHome(response.getData(),false);
                    }
                    // The total page count comes from getPageUtil on the home data. Page increases
                    // only while it is below that total, so a response with totalPage 1 at page 1
                    // turns refreshing off.
                    if (page < response.getData().getPageUtil().getTotalPage()) {
                        page++;
                        view.setRefreshing(true);
                    } else {
                        view.setRefreshing(false);
                    }
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "");
                    AppUtil.toLogin((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        },page,10);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
