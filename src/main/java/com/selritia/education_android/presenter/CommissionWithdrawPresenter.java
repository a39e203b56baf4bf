/*
 * Submits a withdrawal request through BrokerageApi and reports success to the view. Code 1009
 * opens login and finishes the Activity. Any other code only toasts the server message, so the
 * view hears about a withdrawal only when it was accepted.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.BrokerageApi;
import com.selritia.education_android.contract.CommissionWithdrawContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.util.AppUtil;

public class CommissionWithdrawPresenter extends BasePresenter{
    private CommissionWithdrawContract.CommissionWithdrawView view;
    private BrokerageApi api;

    public CommissionWithdrawPresenter(Context context, CommissionWithdrawContract.CommissionWithdrawView view) {
        super(context);
        this.view = view;
        // BrokerageApi uses the lifecycle provider from the base class, so it is built after
        // super(context).
        api = new BrokerageApi(getLifecycleProvider());

    }
    /**
     * amount and pwd are passed to applyWithdraw unchanged. Only onNext is overridden, so request
     * failures go through ProgressSubscriber's own onError. On code 200 the view is told the
     * withdrawal was applied.
     */
    public void withdraw(float amount, String pwd){
        api.applyWithdraw(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
               handleResponse(response);
            }

            public void handleResponse(BaseResponse response){
                if (response.getCode()== 200){
                    // Only code 200 reaches the view; a rejected withdrawal is visible to the user
                    // only through the toast.
                    view.showWithdrawApplied();
                }else if (response.getCode()== 1009){
                    AppUtil.showToast(context,"登录失效，请重新登录");
                    AppUtil.startLoginActivity((Activity)context);
                    ((Activity)context).finish();
                }else {
                    // No check on amount or pwd happens before the request, so any limits on them
                    // come back here as a non-200 code and message.
                    AppUtil.showToast(context,response.getMsg());
                }
            }
        },amount,pwd);
    }
}
