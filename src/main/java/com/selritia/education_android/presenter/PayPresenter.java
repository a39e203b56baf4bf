/*
 * Starts a payment for an order id through UserApi, choosing the request by the payType string.
 * "WXPay" calls createWeChatPayment and gives the returned Delivery to view.showDelivery. The
 * other accepted value calls createAliPayPayment and passes the response's getAliPayKey value to
 * view.showError. Any other value only toasts a message and sends no request. Both requests toast
 * network errors and non-200 server messages, and code 1009 opens login without finishing the
 * activity.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.UserApi;
import com.selritia.education_android.contract.RechargeContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.util.AppUtil;

public class PayPresenter extends BasePresenter {
    private RechargeContract.RechargeView view;

    private UserApi api;

    public PayPresenter(Context context, RechargeContract.RechargeView view) {
        super(context);
        this.view = view;
        api = new UserApi(getLifecycleProvider());
    }

    public void pay(int oid, String payType) {
        // equals is called on payType directly, so a null payType throws NullPointerException
        // before any request is made.
        if (payType.equals("WXPay")) {
            api.createWeChatPayment(new ProgressSubscriber<BaseObjectResponse<Delivery>>(context, "", false) {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context, e.getMessage());
                }

                @Override
                public void onNext(BaseObjectResponse<Delivery> response) {

                    if (response.getCode() == 200) {
                        view.showDelivery(response.getData());
                    } else if (response.getCode() == 1009) {
                        // Unlike the list presenters, 1009 here neither toasts nor finishes the
                        // activity; it only opens login.
                        AppUtil.toLogin((Activity) context);
                    } else {
                        AppUtil.showToast(context, response.getMsg());
                    }
                }
            }, oid);
        } else if (payType.equals("")) {
            api.createAliPayPayment(new ProgressSubscriber<BaseObjectResponse<AliPayBean>>(context, "", false) {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context, e.getMessage());
                }

                @Override
                public void onNext(BaseObjectResponse<AliPayBean> response) {

                    if (response.getCode() == 200) {
                        // The payment key from the response is the only value that reaches the
                        // view on success; no other view method is called.
                        view.showError(response.getData().getAliPayKey());
                    } else if (response.getCode() == 1009) {
                        AppUtil.toLogin((Activity) context);
                    } else {
                        AppUtil.showToast(context, response.getMsg());
                    }
                }
            }, oid);
        } else {
            // Reached for any payType matching neither string; only a toast is shown and the view
            // is not called.
            AppUtil.showToast(context,"未选择支付方式");
        }


    }


}
