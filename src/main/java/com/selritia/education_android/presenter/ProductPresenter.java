/*
 * Each public method sends one StoreApi request and wraps the reply in an anonymous
 * ProgressSubscriber. Its private handleResponse routes code 200 to one ProductView callback, code
 * 1009 to the login screen, and any other code to a toast of the server message. Request failures
 * go to the base onError first and then to a toast of the throwable's message. Only the detail
 * request uses the "加载中..." message with a true flag; the other three use an empty message and
 * false. Besides the API client and the view, the presenter keeps no fields, so the methods can be
 * called in any order.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.ProductContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.ProductInfo;
import com.selritia.education_android.model.StringResponse;
import com.selritia.education_android.util.AppUtil;

/**
 * Presenter for product detail, adding to the cart, buying and the cart list.
 */
public class ProductPresenter extends BasePresenter {

    /**
     * As a field initializer this runs after super(context), so the lifecycle provider comes from
     * the already-built base.
     */
    private StoreApi apiClient = new StoreApi(getLifecycleProvider());
    private ProductContract.ProductView view;

    public ProductPresenter(Context context, ProductContract.ProductView view){
        super(context);
        this.view = view;
    }

    public void loadProductDetail(int goodsId){
        // goodsId is the only request argument.
        apiClient.getProductInfo(new ProgressSubscriber<BaseObjectResponse<ProductInfo>>(context,"加载中...",true){
            @Override
            public void onNext(BaseObjectResponse<ProductInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseObjectResponse<ProductInfo> response){
                if(response.getCode() == 200){
                    view.showProduct(response.getData());
                }else  if(response.getCode() == 1009){
                    // The current Activity is not finished here, unlike the re-login branches that
                    // call finish.
                    AppUtil.startLoginActivity((Activity) context);
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        },goodsId);

    }

    /**
     * 添加商品到购物车
     * @param product_id
     * @param sku_id
     * @param cart_num
     * @param color
     * @param size
     */
    public void addToCart(int product_id, int sku_id, int cart_num, String color, String size) {
        // All five values are forwarded after the subscriber in parameter order, with no checks on
        // cart_num or the strings.
        apiClient.addToCart(new ProgressSubscriber<BaseResponse>(context,"",false){

            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseResponse response){
                if(response.getCode() == 200){
                    // Success carries no data; the view is only told the add went through.
                    view.showAddedToCart();
                }else  if(response.getCode() == 1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        }, product_id,sku_id,cart_num,color,size);
    }

    /**
     * 立即购买
     * @param orderStr
     */
    public void buyCart(String orderStr){
        // orderStr is sent as is. On 200 the returned string is passed to the view.
        apiClient.buyCart(new ProgressSubscriber<StringResponse>(context,"",false){
            @Override
            public void onNext(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(StringResponse response){
                if(response.getCode() == 200){
                    view.showSubmitOrder(response.getData());
                }else  if(response.getCode() == 1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        },orderStr);
    }

    public void loadCartList() {
        // No arguments are sent, so the whole cart comes back in one list with no paging.
        apiClient.getCartGoods(new ProgressSubscriber<BaseListResponse<CartGoods>>(context,"",false){
            @Override
            public void onNext(BaseListResponse<CartGoods> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseListResponse<CartGoods> response){
                if(response.getCode() == 200){
                    // The list from getData() is handed to showCart as it is.
                    view.showCart(response.getData());
                }else  if(response.getCode() == 1009){
                    AppUtil.startLoginActivity((Activity) context);
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        });
    }
}
