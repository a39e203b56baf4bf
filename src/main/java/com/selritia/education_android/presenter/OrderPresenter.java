/*
 * Drives order submission, payment and order-detail loading for the order-submit view through
 * StoreApi. Each public method sends one request with an anonymous ProgressSubscriber. Its
 * handleResponse maps code 200 to a view callback, code 1009 to opening the login screen without
 * finishing the current Activity, and any other code to a toast of the server message. payOrder
 * picks one of two payment requests by a method string and passes that string back to the view
 * with the result.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.OrderSubmitContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.SubmitData;
import com.selritia.education_android.util.AppUtil;

public class OrderPresenter extends BasePresenter {

    /**
     * As a field initializer this runs after super(context) has returned, so
     * getLifecycleProvider() is called on an already-built base presenter.
     */
    private StoreApi apiClient = new StoreApi(getLifecycleProvider());
    private OrderSubmitContract.OrderSubmitView view;

    public OrderPresenter(Context context, OrderSubmitContract.OrderSubmitView view){
        super(context);
        this.view = view;
    }

    /**
     * item_list is passed to submitOrder unchanged. This subscriber gets the "加载中..." message and
     * a true flag, while the payment subscribers get an empty message and false.
     */
    public void createOrder(String item_list){
        apiClient.submitOrder(new ProgressSubscriber<BaseObjectResponse<SubmitData>>(context,"加载中...",true){
            @Override
            public void onNext(BaseObjectResponse<SubmitData> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseObjectResponse<SubmitData> response){
                if(response.getCode() == 200){
                    view.showSubmitResult(response.getData());
                }else  if(response.getCode() == 1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        },item_list);

    }

    public void payOrder(String order_code,int address_id, int payOption, String customers, String payMethod){
        // equals is called on payMethod, so it must be non-null, and the match is case-sensitive;
        // for example "wxpay" falls through to the final toast.
        if(payMethod.equals("WXPay")){
            // Both payment branches send the same four arguments; only the API method and the
            // reply type differ.
            apiClient.payWithWeChat(new ProgressSubscriber<BaseObjectResponse<Delivery>>(context,"",false){
                @Override
                public void onNext(BaseObjectResponse<Delivery> o) {
                    handleResponse(o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                private void handleResponse(BaseObjectResponse<Delivery> response){
                    if(response.getCode() == 200){
                        // payMethod is captured from the enclosing call, so the view receives the
                        // method name together with the delivery data.
                        view.showDelivery(response.getData(),payMethod);
                    }else  if(response.getCode() == 1009){
                        AppUtil.startLoginActivity((Activity) context);
                    }else{
                        AppUtil.showToast(context,response.getMsg());
                    }
                }

            },order_code,address_id, payOption, customers);
        }else if(payMethod.equals("aliPay")){
            apiClient.payWithAliPay(new ProgressSubscriber<BaseObjectResponse<AliPayBean>>(context,"",false){
                @Override
                public void onNext(BaseObjectResponse<AliPayBean> o) {
                    handleResponse(o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showToast(context,e.getMessage());
                }

                private void handleResponse(BaseObjectResponse<AliPayBean> response){
                    if(response.getCode() == 200){
                        // Only the key string from AliPayBean reaches the view. getData() must be
                        // non-null on a 200 reply, or this line throws.
                        view.showPayInfo(response.getData().getAliPayKey(),payMethod);
                    }else  if(response.getCode() == 1009){
                        AppUtil.startLoginActivity((Activity) context);
                    }else{
                        AppUtil.showToast(context,response.getMsg());
                    }
                }

            },order_code,address_id, payOption, customers);
        }else{
            // No request is sent when payMethod matches neither value.
            AppUtil.showToast(context,"未选择支付方式");
        }
    }

    public void loadOrderDetail(String order_code, int type){
        // The detail is loaded through apiClient.createOrder, not submitOrder. type goes into the
        // request and, on success, into showSubmitResultWithCode.
        apiClient.createOrder(new ProgressSubscriber<BaseObjectResponse<SubmitData>>(context,"加载中...",true){
            @Override
            public void onNext(BaseObjectResponse<SubmitData> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseObjectResponse<SubmitData> response){
                if(response.getCode() == 200){
                    view.showSubmitResultWithCode(response.getData(),type);
                }else  if(response.getCode() == 1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        },order_code,type);
    }
}
