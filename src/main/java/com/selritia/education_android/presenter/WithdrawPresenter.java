/*
 * Loads withdrawal data for one view in two ways. loadWithdrawRecords makes a single request
 * without paging and gives the whole result to showRecords. loadWithdrawList fetches pages of ten
 * withdrawals and tracks the page number in the presenter. Both send the user to the login screen
 * on code 1009. Other failures end in showLoading, or for the list, in a failure status text.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.BrokerageApi;
import com.selritia.education_android.contract.WithdrawContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.Withdraw;
import com.selritia.education_android.model.Bean.WithdrawRecords;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class WithdrawPresenter extends BasePresenter {

    private WithdrawContract.WithdrawView view;
    private BrokerageApi withdrawService;
    /**
     * Starts at 1 and is used only by loadWithdrawList. It is sent with each request and changed
     * only by a 200 reply or setPage.
     */
    private int page=1;


    public WithdrawPresenter(Context context, WithdrawContract.WithdrawView view) {
        super(context);

        this.view = view;
        withdrawService = new BrokerageApi(getLifecycleProvider());
    }

    /**
     * Sends no page or size, so the reply is one WithdrawRecords object and not a page.
     */
    public void loadWithdrawRecords() {
        withdrawService.getWithdrawRecords(new ProgressSubscriber<BaseObjectResponse<WithdrawRecords>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<WithdrawRecords> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A failed request shows no toast here and only asks the view to show its loading
                // state.
                view.showLoading();
            }

            public void handleResponse(BaseObjectResponse<WithdrawRecords> response) {
                if (response.getCode() == 200) {
                    view.showRecords(response.getData());
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    // A non-200, non-1009 code shows the server's message and then the same
                    // loading state as a failed request.
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Reads page when the request is built, so a setPage call after this point only affects the
     * next load.
     */
    public void loadWithdrawList() {
        withdrawService.getWithdraws(new ProgressSubscriber<BaseObjectResponse<PageResponse<Withdraw>>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<PageResponse<Withdraw>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                view.showError("刷新失败");
            }

            public void handleResponse(BaseObjectResponse<PageResponse<Withdraw>> response) {
                // Every reply sends a status text, even when the code is 1009.
                view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                if (response.getCode() == 200) {

                    // Only page 1 passes true to showWithdraws. Later pages pass false.
                    if (page==1){
                        view.showWithdraws(response.getData().getList(), true);
                    }else {
                        view.showWithdraws(response.getData().getList(), false);
                    }
                    // page advances here, by one step, when the server reports more pages.
                    // With totalPage 2, the first load moves it to 2 and the second load keeps it
                    // at 2.
                    if (page < response.getData().getTotalPage()) {
                        page++;
                        view.setRefreshing(true);
                    } else {
                        view.setRefreshing(false);
                    }
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    // The context must be an Activity for the login screen and for finish.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        },page, 10);
    }

    /**
     * Takes effect on the next loadWithdrawList call. Setting 1 makes the next load pass true to
     * showWithdraws.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
