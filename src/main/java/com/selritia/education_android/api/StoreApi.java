/*
 * Wraps each store request from StoreService in the same Retrofit and RxJava pipeline and hands
 * the outcome to the caller's ProgressSubscriber. Each method builds a StoreService proxy and
 * calls one endpoint with its arguments. The network work runs on the IO scheduler, results arrive
 * on the Android main thread, and the stream ends when the bound activity reaches DESTROY. The
 * only state the methods share is the lifecycleProvider inherited from BaseApi. No method returns
 * a value, so success and failure reach callers only through the subscriber. getStoreHome alone
 * uses getRetrofit, and every other method uses getAltRetrofit.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.HotSearch;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.model.Bean.ProductInfo;
import com.selritia.education_android.model.Bean.StoreHome;
import com.selritia.education_android.model.Bean.StoreProduct;
import com.selritia.education_android.model.Bean.SubmitData;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.model.StringResponse;
import com.selritia.education_android.util.RetrofitManager;
import com.selritia.education_android.service.StoreService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商城相关接口请求类
 */
public class StoreApi extends BaseApi {


    /**
     * Takes the lifecycle source that every request below binds to, so all requests sent through
     * one StoreApi stop together when that activity is destroyed.
     */
    public StoreApi(LifecycleProvider lifecycleProvider) {
        // The provider is passed up to BaseApi, which holds the lifecycleProvider field that the
        // request methods read.
        super(lifecycleProvider);
    }

    /**
     * 商城首页数据
     */
    public void getStoreHome(ProgressSubscriber<BaseObjectResponse<StoreHome>> subscriber) {
        // Nothing is sent until subscribe runs at the end of the chain.
        // subscribeOn(Schedulers.io()) keeps that network work off the main thread. observeOn
        // moves onNext, onError and onCompleted back to the main thread so the subscriber may
        // touch views. bindUntilEvent(DESTROY) ends the stream once the activity is destroyed, so
        // no callback reaches a finished screen. This client comes from getRetrofit, while every
        // other store call uses getAltRetrofit.
        RetrofitManager.getInstance().getRetrofit()
                .create(StoreService.class)
                .getStoreHome()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 商城商品列表页面
     */
    public void getStoreProductPage(ProgressSubscriber<BaseObjectResponse<PageResponse<StoreProduct>>> subscriber, int current, int size) {
        // The caller picks only the page and its size, and the third argument is always the
        // literal 1. For example, getStoreProductPage(s, 2, 20) calls the service with (2, 20, 1).
        // unsubscribeOn(Schedulers.io()) makes the cancellation run on an IO thread rather than
        // the main thread, for example when DESTROY cuts the stream.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getStoreProductPage(current, size, 1)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);

    }

    /**
     * 通过关键词搜索商品
     */
    public void searchStoreProducts(ProgressSubscriber<BaseObjectResponse<PageResponse<StoreProduct>>> subscriber,
                                    int page, int size, int brandId, String likeName, int orderBy, String price, String sell) {
        // Arguments go to StoreService in this order. price and sell stay strings and pass
        // through untouched, so their format is not checked here.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .searchStoreProducts(page, size, brandId, likeName, orderBy, price, sell)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 搜索商品（通过关键词）
     */
    public void getProductsByKeyword(ProgressSubscriber<BaseObjectResponse<PageResponse<StoreProduct>>> subscriber, int page, int size, String title) {
        // This is narrower than searchStoreProducts: only page, size and title are sent, with no
        // brand, sort order or price.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getProductsByKeyword(page, size, title)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 获得商品详情
     */
    public void getProductInfo(ProgressSubscriber<BaseObjectResponse<ProductInfo>> subscriber, int id) {
        // id is forwarded as given with no range check here, so a zero or negative id still
        // produces a request. The reply is a single ProductInfo inside BaseObjectResponse.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getProductInfo(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 添加商品到购物车
     */
    public void addToCart(ProgressSubscriber<BaseResponse> subscriber, int inventoryId, int productId, int quantity, String attributeDescribe, String attributeValue) {
        // The five values are forwarded in signature order.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .addToCart(inventoryId,productId,quantity,attributeDescribe,attributeValue)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);

    }

    /**
     * 获得购物车数据
     */
    public void getCartGoods(ProgressSubscriber<BaseListResponse<CartGoods>> subscriber) {
        // Takes no arguments, so nothing from this method selects the cart. The reply is a
        // BaseListResponse of CartGoods, unlike the paged lists in this class, which come wrapped
        // as BaseObjectResponse<PageResponse<...>>.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getCartGoods()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 从购物车删除商品
     */
    public void deleteCart(ProgressSubscriber<BaseResponse> subscriber, int id) {
        // Removes by a single int id, so deleting several entries takes one call per id.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .deleteCart(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);

    }

    /**
     * 更新购物车商品的数量
     */
    public void updateCartQuantity(ProgressSubscriber<BaseResponse> subscriber, String cartsJson) {
        // cartsJson is the JSON array of the changed cart entries, each with its new cartsNumber.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .updateCartQuantity(cartsJson)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 购买购物车商品
     */
    public void buyCart(ProgressSubscriber<StringResponse> subscriber,  String orderStr) {
        // orderStr is forwarded unchanged. The result is a bare StringResponse rather than a
        // BaseObjectResponse wrapper.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .buyCart(orderStr)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 提交订单（返回提交的订单数据）
     */
    public void submitOrder(ProgressSubscriber<BaseObjectResponse<SubmitData>> subscriber, String orderSn) {
        // submitOrder and createOrder share the SubmitData result type. createOrder sends an extra
        // int after orderSn.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .submitOrder(orderSn)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 创建订单
     */
    public void createOrder(ProgressSubscriber<BaseObjectResponse<SubmitData>> subscriber, String orderSn, int deduction) {
        // deduction is forwarded unchanged and is not dropped when zero. For example,
        // createOrder(s, orderSn, 0) calls the service with (orderSn, 0).
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .createOrder(orderSn, deduction)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 获得地址列表
     */
    public void getAddressList(ProgressSubscriber<BaseObjectResponse<PageResponse<AddressBean>>> subscriber, int pageNum, int pageSize) {
        // pageNum and pageSize go through unchanged, as the paging values do in getOrderList and
        // getHotSearchList. The reply's PageResponse holds that page of AddressBean items.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getAddressList(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 新增地址
     */
    public void addAddress(ProgressSubscriber<BaseResponse> subscriber, String name, String phone, String address, String addressDetail, int isDefault) {
        // All five fields are forwarded in signature order with no checks here. isDefault is an
        // int passed through as is, so any value the server expects for it must come from the
        // caller.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .addAddress(name,phone,address,addressDetail,isDefault)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }



    /**
     * 保存修改地址
     */
    public void updateAddress(ProgressSubscriber<BaseResponse> subscriber, int id, String name, String phone, String address, String addressDetail, int isDefault) {
        // addAddress's five fields, plus the id of the address being changed.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .updateAddress(id,name,phone,address,addressDetail,isDefault)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(ProgressSubscriber<BaseResponse> subscriber, int id) {
        // Takes only the address id. The reply is a plain BaseResponse carrying no address data,
        // so any list on screen is refreshed only if the caller does it, for example via
        // getAddressList.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .deleteAddress(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 微信支付
     */
    public void payWithWeChat(ProgressSubscriber<BaseObjectResponse<Delivery>> subscriber, String orderSn, int userAddressId, int discountsType, String remark) {
        // The caller's four values are forwarded in order, and the fixed string "WXPay" is
        // appended as the fifth, so callers cannot choose that tag. The reply is a Delivery,
        // whereas payWithAliPay takes the same four arguments, appends "aliPay" and gets an
        // AliPayBean.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .payWithWeChat(orderSn, userAddressId, discountsType, remark,"WXPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 支付宝支付
     */
    public void payWithAliPay(ProgressSubscriber<BaseObjectResponse<AliPayBean>> subscriber, String orderSn, int userAddressId, int discountsType, String remark) {
        // Mirrors payWithWeChat apart from the fixed tag and the AliPayBean result. Changing
        // either literal changes what every caller of that method sends, since none of them can
        // override it.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .payWithAliPay(orderSn, userAddressId, discountsType, remark, "aliPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 获得订单列表
     */
    public void getOrderList(ProgressSubscriber<BaseObjectResponse<PageResponse<Order>>> subscriber, int page, int pageSize, int state) {
        // state is forwarded untouched with page and pageSize, and this class gives its values no
        // meaning, so they must match what the server expects. For example, getOrderList(s, 1, 10,
        // state) asks for page 1 with size 10.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getOrderList(page, pageSize, state)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 订单商品签收
     */
    public void confirmReceipt(ProgressSubscriber<BaseResponse> subscriber, String orderSn) {
        // Identifies the order by its orderSn string, the same key used by submitOrder, the pay
        // and repay methods and refundOrder. The reply is a plain BaseResponse.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .confirmReceipt(orderSn)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 商品微信再次支付
     */
    public void repayWithWeChat(ProgressSubscriber<BaseObjectResponse<Delivery>> subscriber, String orderSn) {
        // Each repayment reuses the same fixed tag as its first-time payment method.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .repayWithWeChat(orderSn,"WXPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 商品支付宝再次支付
     */
    public void repayWithAliPay(ProgressSubscriber<BaseObjectResponse<AliPayBean>> subscriber, String orderSn) {
        // Only orderSn and the fixed "aliPay" tag are sent, so the address, discount type and
        // remark given to payWithAliPay are not resent here. The reply is again an AliPayBean, so
        // code that handles the first payment result can handle this one.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .repayWithAliPay(orderSn, "aliPay")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * 商品退款
     */
    public void refundOrder(ProgressSubscriber<BaseResponse> subscriber, String orderSn) {
        // Sends only orderSn, with no amount or reason. The reply is a plain BaseResponse that
        // carries no order data.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .refundOrder(orderSn)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }


    /**
     * 热搜列表
     */
    public void getHotSearchList(ProgressSubscriber<BaseObjectResponse<PageResponse<HotSearch>>> subscriber, int page, int pageSize, int type) {
        // type is forwarded after page and pageSize, and nothing here gives it meaning. Like the
        // other paged calls, the reply arrives as BaseObjectResponse<PageResponse<HotSearch>> on
        // the main thread and is dropped if the activity is destroyed first.
        RetrofitManager.getInstance().getAltRetrofit()
                .create(StoreService.class)
                .getHotSearchList(page, pageSize, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

}
