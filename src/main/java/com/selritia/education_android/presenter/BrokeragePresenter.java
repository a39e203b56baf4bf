/*
 * Fetches three kinds of brokerage data for one screen through BrokerageApi and pushes each result
 * into BrokerageView: the user's superior, the brokerage summary and a paged commission list. Each
 * load builds a ProgressSubscriber whose onNext hands the response to a local handleResponse,
 * which branches on the response code. On 200 the data goes to the view. On 1009 it shows a
 * re-login toast, opens the login screen and finishes the current Activity. Any other code toasts
 * the server message. Only the commission list keeps state between calls: the pageNo counter,
 * which loadCommissions advances and onPageChanged overwrites.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.BrokerageApi;
import com.selritia.education_android.contract.BrokerageContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.BrokerageInfo;
import com.selritia.education_android.model.Bean.Commission;
import com.selritia.education_android.model.Bean.UserEncrypt;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

public class BrokeragePresenter extends BasePresenter {
    private BrokerageContract.BrokerageView view;private BrokerageApi api;
    /**
     * The next commission page to request, counted from 1. It is read when loadCommissions builds
     * its request and is raised by one after each successful response while more pages remain.
     */
    private int pageNo = 1;

    public BrokeragePresenter(Context context, BrokerageContract.BrokerageView view) {
        super(context);
        this.view = view;
        api = new BrokerageApi(getLifecycleProvider());
    }
    /**
     * The superior value from the response reaches the view through showInviteShare. Codes other than
     * 200 and 1009 show the message as a toast and call showLoading.
     */
    public void loadSuperior(){
        api.getUserEncrypt(new ProgressSubscriber<BaseObjectResponse<UserEncrypt>>(context,"",false) {
            @Override
            public void onNext(BaseObjectResponse<UserEncrypt> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport failure only toasts the exception message, so the view gets no
                // callback and keeps whatever it showed before.
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<UserEncrypt> response){
                if (response.getCode()== 200){
                    view.showInviteShare(response.getData().getSuperior());
                }else if (response.getCode()== 1009){

                    AppUtil.showToast(context,"请重新登录");
                    // Both casts require context to be an Activity. The login screen is started
                    // before the current one is finished.
                    AppUtil.startLoginActivity( (Activity) context);
                    ((Activity) context).finish();
                }else {
                    AppUtil.showToast(context,response.getMsg());
                    view.showLoading();
                }
            }
        });
    }
    /**
     * Uses the same three-way code branching as loadSuperior, but on code 200 passes the whole
     * BrokerageInfo object to view.showBrokerage.
     */
    public void loadBrokerageInfo(){
        api.getBrokerageInfo(new ProgressSubscriber<BaseObjectResponse<BrokerageInfo>>(context,"",false) {
            @Override
            public void onNext(BaseObjectResponse<BrokerageInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<BrokerageInfo> response){
                if (response.getCode()== 200){
                    view.showBrokerage(response.getData());
                }else if (response.getCode()== 1009){
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity( (Activity) context);
                    ((Activity) context).finish();
                }else {
                    AppUtil.showToast(context,response.getMsg());
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Requests page pageNo with 10 items. Example: with totalPage 2, the first load shows page 1
     * in place of the list and moves pageNo to 2. The second load appends page 2 and sets
     * refreshing to false. onPageChanged(1) resets pageNo for a fresh load.
     */
    public void loadCommissions() {
        // pageNo is read here, when the request is built. A call to onPageChanged made while a
        // request is in flight therefore only affects the next load, although that request's
        // response still advances pageNo.
        api.getCommissions(new ProgressSubscriber<BaseObjectResponse<PageResponse<Commission>>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<PageResponse<Commission>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request reports the failed-refresh text and leaves pageNo unchanged, so
                // the next call asks for the same page again.
                view.showRefreshResult("刷新失败");
            }

            public void handleResponse(BaseObjectResponse<PageResponse<Commission>> response) {
                // Shown for every response that arrives; only code 200 reads as a success.
                view.showRefreshResult(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                if (response.getCode() == 200) {
                    // the first page replaces the list, later pages are appended
                    if (pageNo == 1) {
                        view.showCommissions(response.getData().getList(), true);

                    } else {
                        view.showCommissions(response.getData().getList(), false);
                    }
                    // When the last page has arrived, pageNo is not advanced. For example, with
                    // pageNo 3 and totalPage 3 it stays at 3 and refreshing is switched off.
                    if (pageNo < response.getData().getTotalPage()) {
                        pageNo = pageNo + 1;
                        view.setRefreshing(true);

                    } else {
                        view.setRefreshing(false);
                    }
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context, "请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                } else {
                    AppUtil.showToast(context, response.getMsg());
                    view.showLoading();
                }
            }
        }, pageNo, 10);
    }
    public void onPageChanged(int position){
        // Any position is accepted without a range check. With 0, the next response is appended
        // rather than replacing the list, because only pageNo 1 triggers a replace.
        pageNo = position;
    }
}
