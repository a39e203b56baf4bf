/*
 * Runs three order actions through one StoreApi: cancelling, paying again for an order, and
 * confirming receipt. Each action builds its own subscriber whose onNext hands the body to a local
 * handleResponse. Its onError first lets ProgressSubscriber handle the failure, then toasts the
 * exception message. The actions keep no shared state and can run in any order. Only payment
 * chooses between two endpoints, by its payType string, before any request is sent.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.OrderManagementContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.util.AppUtil;

/**
 * Presenter for order actions. Server code 200 is success and 1009 sends the user back to login;
 * any other code is shown as a toast with the server message.
 */
public class OrderManagementPresenter extends BasePresenter {

    private OrderManagementContract.OrderManagementView view;
    private StoreApi orderApi;

    public OrderManagementPresenter(Context context, OrderManagementContract.OrderManagementView view) {
        super(context);
        this.view = view;
        // Requests go through this presenter's lifecycle provider, so the API object is created
        // only after super(context) has run.
        this.orderApi = new StoreApi(getLifecycleProvider());
    }

    /**
     * The status is passed back unchanged to the view on success; it is not sent to the server.
     */
    public void cancelOrder(int status,String orderId){
        // Only orderId goes into the request. status is captured by the callback and must stay
        // effectively final for the anonymous class to use it.
        orderApi.refundOrder(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport or parse failures never reach handleResponse, so the view is not told
                // about them and only the toast appears.
                AppUtil.showToast(context,e.getMessage());
            }

            // The 1009 branch casts context to Activity, so this presenter must be built with an
            // Activity context.
            public void handleResponse(BaseResponse response) {

                //处理返回结果
                if (response.getCode() == 200) {
                   // Example: cancelOrder(2, id) answered with code 200 calls
                   // showOrderCancelled(2).
                   view.showOrderCancelled(status);
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context,"请重新登录");
                    // The login screen is started before this screen is finished, so the user
                    // lands on login rather than the previous screen.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity)context).finish();
                } else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }
        }, orderId);
    }

    /**
     * payType is matched case-sensitively against "WXPay" and "aliPay". A null payType throws on
     * equals, and any other value only shows a toast with no request.
     */
    public void pay(String orderNo,String payType){
        if (payType.equals("WXPay")){
            // Both branches take the order number and differ only in the endpoint and the data
            // type handed to the view.
            orderApi.repayWithWeChat(new ProgressSubscriber<BaseObjectResponse<Delivery>>(context,"",false) {
                @Override
                public void onNext(BaseObjectResponse<Delivery> response) {
                    // The WeChat and Alipay subscribers share the same handling shape, so a change
                    // to the 1009 or error handling has to be made in each copy.
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                public void handleResponse(BaseObjectResponse<Delivery> response) {

                    //处理返回结果
                    if (response.getCode() == 200) {
                        // The Delivery object goes to the view unchanged; this presenter reads
                        // none of its fields.
                        view.showDelivery(response.getData());
                    } else if (response.getCode() == 1009) {
                        AppUtil.showToast(context,"请重新登录");
                        AppUtil.startLoginActivity((Activity) context);
                        ((Activity)context).finish();
                    } else {
                        AppUtil.showToast(context,response.getMsg());
                    }
                }
            }, orderNo);
        }else if (payType.equals("aliPay")){
            // Only orderNo follows the subscriber. payType chose this method and is not passed on.
            orderApi.repayWithAliPay(new ProgressSubscriber<BaseObjectResponse<AliPayBean>>(context,"",false) {
                @Override
                public void onNext(BaseObjectResponse<AliPayBean> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                public void handleResponse(BaseObjectResponse<AliPayBean> response) {

                    //处理返回结果
                    if (response.getCode() == 200) {
                        // The AliPayBean data is passed as received, and nothing is checked here
                        // beyond the code.
                        view.showAliPay(response.getData());
                    } else if (response.getCode() == 1009) {
                        AppUtil.showToast(context,"请重新登录");
                        AppUtil.startLoginActivity((Activity) context);
                        ((Activity)context).finish();
                    } else {
                        AppUtil.showToast(context,response.getMsg());
                    }
                }
            }, orderNo);
        }else {
            AppUtil.showToast(context,"未选择支付方式！");
        }
    }

    /**
     * On success the view is told the receipt is confirmed; there is no payload to pass on.
     */
    public void confirmOrder(String orderId){
        // orderId is passed to confirmReceipt unchanged; no state in this presenter changes on
        // success.
        orderApi.confirmReceipt(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            // This is the same three-way split as the other handlers; the 1009 branch casts
            // context to Activity here as well.
            public void handleResponse(BaseResponse response) {

                //处理返回结果
                if (response.getCode() == 200) {
                    view.showReceiptConfirmed();
                } else if (response.getCode() == 1009) {
                    AppUtil.showToast(context,"请重新登录");
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity)context).finish();
                } else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }
        }, orderId);
    }
}
