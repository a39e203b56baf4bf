/*
 * Drives a shopping-cart screen through StoreApi, with each result pushed to CartView: loading the
 * cart's goods, changing a line's quantity, removing a line and submitting the cart as an order.
 * Every method wraps its request in a ProgressSubscriber whose onNext forwards to a local
 * handleResponse. On code 200 the view receives either the response data or the caller's own
 * arguments. Code 1009 only starts the login screen, and any other code toasts the server message.
 * Beyond the view and API references the presenter keeps no state, so the four methods place no
 * order on each other. Network errors only show the exception message as a toast.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.CartContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.StringResponse;
import com.selritia.education_android.util.AppUtil;

public class CartPresenter extends BasePresenter {
    private CartContract.CartView view;
    private StoreApi api;

    public CartPresenter(Context context, CartContract.CartView view) {
        super(context);
        this.view = view;
        api = new StoreApi(getLifecycleProvider());
    }

    public void loadCart(){
        AppUtil.getUser().getCode();
         api.getCartGoods(new ProgressSubscriber<BaseListResponse<CartGoods>>(context,"",false) {
             @Override
             public void onNext(BaseListResponse<CartGoods> response) {
                 handleResponse(response);
             }

             @Override
             public void onError(Throwable e) {
                 super.onError(e);
                 AppUtil.showToast(context,e.getMessage());
             }

             public void handleResponse(BaseListResponse<CartGoods> response){
                 if (response.getCode()==200){
                     // The list from the response goes straight to showCart without any filtering
                     // or copying here.
                     view.showCart(response.getData());
                 }else if (response.getCode()==1009){
                     // 1009: login expired
                     AppUtil.startLoginActivity((Activity) context);
                 }else {
                     AppUtil.showToast(context,response.getMsg());
                 }
             }


         });
    }
    /**
     * position and count are final so the anonymous subscriber can read them. On code 200 they go
     * to view.updateItem unchanged. The request itself carries only cartsJson.
     */
    public void updateCartGoods(final int position, final int count, String cartsJson){
        // The view learns the new count only after the server accepts cartsJson. On a 1009
        // response, any other code or a network error, updateItem is never called, so the view is
        // not updated.
        api.updateCartQuantity(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseResponse response){
                if (response.getCode()==200){
                    view.updateItem(position,count);
                }else if (response.getCode()==1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        },cartsJson);
    }
    /**
     * Only cartId, the cart entry id, is sent to deleteCart. position stays local and is
     * handed to view.showItemRemoved on code 200.
     */
    public void removeCartGoods(final int position, int cartId){
        // The row is removed from the view only after a 200 response. On 1009, any other code or a
        // network error, showItemRemoved is not called.
        api.deleteCart(new ProgressSubscriber<BaseResponse>(context,"",false) {
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            public void handleResponse(BaseResponse response){
                if (response.getCode()==200){
                    view.showItemRemoved(position);
                }else if (response.getCode()==1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else {
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        },cartId);
    }

    /**
     * The string in a successful response's data is passed straight to view.showSubmitOrder.
     */
    public void buyCart(String orderStr) {
        // orderStr is forwarded to buyCart without being parsed or checked here.
        api.buyCart(new ProgressSubscriber<StringResponse>(context,"",false) {
                                @Override
                                public void onNext(StringResponse response) {
                                    handleResponse(response);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    AppUtil.showToast(context,e.getMessage());
                                }

                                public void handleResponse(StringResponse response){
                                    if (response.getCode()==200){
                                        view.showSubmitOrder(response.getData());
                                    }else if (response.getCode()==1009){
                                        AppUtil.startLoginActivity((Activity) context);
                                    }else {
                                        AppUtil.showToast(context,response.getMsg());
                                    }
                                }

                            },orderStr);
    }
}
