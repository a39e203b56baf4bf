/*
 * Pages through orders for a status value, ten per request. The page counter starts at 1 and moves
 * forward only on a 200 response with pages left; setPage resets it. The first page replaces the
 * view's list and later pages are appended. setRefreshing tells the view whether another page
 * remains.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.OrderContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class OrderListPresenter extends BasePresenter {
    private StoreApi api;

    private OrderContract.OrderView view;

    /**
     * Read both when a request is built and again when its response is handled, so changing it in
     * between affects how that response is shown.
     */
    private int page = 1;

    public OrderListPresenter(Context context, OrderContract.OrderView view) {
        super(context);
        this.view = view;
        api = new StoreApi(getLifecycleProvider());
    }

    /**
     * status is passed after page and the fixed size 10, and it is not stored, so each call must
     * supply it again.
     */
    public void loadOrders(int status) {
        api.getOrderList(new ProgressSubscriber<BaseObjectResponse<PageResponse<Order>>>(context, "", false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError("");
            }

            @Override
            public void onNext(BaseObjectResponse<PageResponse<Order>> response) {
                // showError runs before the code is checked, so it fires for every response;
                // onError calls it too.
                view.showError("");
                if (response.getCode() == 200) {
                    if (page == 1) {
                        view.showOrders(response.getData().getList(), true);
                    } else {
                        view.showOrders(response.getData().getList(), false);
                    }
                    // Example: page 2 with totalPage 3 moves page to 3 and keeps refreshing on;
                    // the next response for page 3 turns it off.
                    if (page < response.getData().getTotalPage()) {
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
                    // Other codes toast the server message and then call showLoading on the view.
                    view.showLoading();
                }
            }
        }, page, 10, status);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
