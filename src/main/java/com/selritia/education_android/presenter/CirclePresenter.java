/*
 * Loads the user's circle items one page at a time, ten items per request, and keeps the page
 * number between calls. Each reply first sends the view a success or failure text. A 200 reply
 * then shows the items and, if more pages remain, moves page forward by one. Code 1009 sends the
 * user to the login screen, and any other code shows the server's message. The caller decides
 * where loading starts by calling setPage before loadCircles.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.CircleApi;
import com.selritia.education_android.contract.CircleContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class CirclePresenter extends BasePresenter {

    private CircleApi circleService;
    private CircleContract.CircleView view;
    /**
     * Sent with every request. It holds 0 until setPage is called, and it advances only after a
     * 200 reply.
     */
    private int page;

    public CirclePresenter(Context context, CircleContract.CircleView view) {
        super(context);

        this.view = view;
        circleService = new CircleApi(getLifecycleProvider());
    }

    public void loadCircles() {
        circleService.getMyCircleItems(new ProgressSubscriber<BaseObjectResponse<PageResponse<CircleItemBean>>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<PageResponse<CircleItemBean>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                view.showError("刷新失败");
            }

            public void handleResponse(BaseObjectResponse<PageResponse<CircleItemBean>> response) {
                // Runs on every reply, before the code is checked, so even a 1009 reply reports
                // the failure text.
                view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                if (response.getCode() == 200) {

                    // The second argument is true only for page 1. If setPage was never called,
                    // page is 0 and the first load passes false.
                    if (page == 1) {
                        view.showCircleItems(response.getData().getList(), true);
                    } else {
                        view.showCircleItems(response.getData().getList(), false);
                    }
                    // Example: at page 1 with totalPage 3, page becomes 2 and setRefreshing(true)
                    // is called. At page 3 it stays 3 and setRefreshing(false) is called.
                    if (page < response.getData().getTotalPage()) {
                        page++;
                        view.setRefreshing(true);
                    } else {
                        view.setRefreshing(false);
                    }

                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "登录失效，请重新登录");
                    // The context must be an Activity here, because both the login call and finish
                    // need the cast.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    // Non-200 replies other than 1009 also call showLoading after the toast.
                    view.showLoading();
                }
            }
        }, page, 10);
    }

    /**
     * Takes effect on the next loadCircles call, so setting it to 1 makes that load pass true to
     * showCircleItems.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
