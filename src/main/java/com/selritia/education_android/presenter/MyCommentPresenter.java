/*
 * Loads pages of MyComment items from CircleApi, 10 per page, and passes each page's list to the
 * view. The caller sets the page field with setPage, and each successful response advances it
 * while it is below the reported total, so repeated calls to loadMyComments fetch successive
 * pages. Code 1009 opens login and finishes the activity. Other non-200 codes toast the server
 * message and call showLoading.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CircleApi;
import com.selritia.education_android.contract.MyCommentContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.MyComment;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class MyCommentPresenter extends BasePresenter {
    private CircleApi api;

    private MyCommentContract.MyCommentView view;

    /**
     * Holds 0 until setPage is called; only the value 1 makes showComments receive true.
     */
    private int page;

    public MyCommentPresenter(Context context, MyCommentContract.MyCommentView view) {
        super(context);
        this.view = view;
        api = new CircleApi(getLifecycleProvider());
    }

    public void loadMyComments() {
        api.getMyComments(new ProgressSubscriber<BaseObjectResponse<PageResponse<MyComment>>>(context, "", false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures only reach the view through showError; no toast is shown,
                // unlike CourseHomePresenter.
                view.showError("");
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<MyComment>> response) {
                view.showError("");
                if (response.getCode() == 200) {
                    if (page == 1) {
                        view.showComments(response.getData().getList(), true);
                    } else {
                        view.showComments(response.getData().getList(), false);
                    }
                    // With totalPage 1 at page 1, page stays 1 and refreshing is turned off. With
                    // totalPage 4 at page 2, page becomes 3 and refreshing stays on.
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
        }, page, 10);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
