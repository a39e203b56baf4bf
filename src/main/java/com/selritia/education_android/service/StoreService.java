/*
 * A Retrofit interface for the shop endpoints. Each method returns an RxJava Observable of the
 * parsed reply, and the request is made only when that Observable is subscribed. The reply type
 * follows what the server sends back: BaseResponse for only a code and message, BaseObjectResponse
 * for one object or a PageResponse page, BaseListResponse for a flat list, and StringResponse for
 * a single string. Paged endpoints take page and limit. Order endpoints identify the order by an
 * orderSn string.
 */
package com.selritia.education_android.service;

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

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every call is a POST under education-operation/mall; arguments go in the query string, and null
 * string values are left out.
 */
public interface StoreService {

    @POST("education-operation/mall/index")
    Observable<BaseObjectResponse<StoreHome>> getStoreHome();

    /**
     * productId is sent under the same name, and the reply carries one ProductInfo.
     */
    @POST("education-operation/mall/product/info")
    Observable<BaseObjectResponse<ProductInfo>> getProductInfo(@Query("productId") int productId);

    /**
     * limit is the page size and only one page comes back per call, so a caller wanting every
     * address must ask with a limit above the total.
     */
    @POST("education-operation/mall/userAddress/addressList")
    Observable<BaseObjectResponse<PageResponse<AddressBean>>> getAddressList(@Query("page") int page, @Query("limit") int limit);//地址列表

    /**
     * getProductsByKeyword posts to this same path, sending search instead of status.
     */
    @POST("education-operation/mall/product/productList")
    Observable<BaseObjectResponse<PageResponse<StoreProduct>>> getStoreProductPage(@Query("page") int page, @Query("limit") int limit, @Query("status") int status);

    /**
     * UserAddressId keeps its capital U; query names must match the server exactly.
     */
    @POST("education-operation/mall/orders/deliveryStore")
    Observable<BaseObjectResponse<Delivery>> payWithWeChat(@Query("orderSn") String orderSn, @Query("UserAddressId") int userAddressId,@Query("discountsType") int discountsType,@Query("remark") String remark,@Query("payType") String payType);

    //Alipay pay storing(orderSN) 阿里付款
    @POST("education-operation/mall/orders/deliveryStore")
    Observable<BaseObjectResponse<AliPayBean>> payWithAliPay(@Query("orderSn") String orderSn,@Query("UserAddressId") int userAddressId,@Query("discountsType") int discountsType,@Query("remark") String remark,@Query("payType") String payType);

    /**
     * repayWithAliPay shares this path and parameters; the two differ only in the parsed body type.
     */
    @POST("education-operation/mall/orders/pay")
    Observable<BaseObjectResponse<Delivery>> repayWithWeChat(@Query("orderSn") String orderSn,@Query("payType") String payType);

    //Alipay pay order 支付宝付款
    @POST("education-operation/mall/orders/pay")
    Observable<BaseObjectResponse<AliPayBean>> repayWithAliPay(@Query("orderSn") String orderSn,@Query("payType") String payType);

    @POST("education-operation/mall/userAddress/save")
    Observable<BaseResponse> addAddress(@Query("addressRealname") String addressRealname,@Query("addressPhone") String addressPhone,@Query("addressNetherlands") String addressNetherlands,@Query("addressAddress") String addressAddress ,@Query("addressStatus") int addressStatus);

    /**
     * Takes the same fields as addAddress plus the id of the row to change, and posts to update
     * instead of save.
     */
    @POST("education-operation/mall/userAddress/update")
    Observable<BaseResponse> updateAddress(@Query("id") int id,@Query("addressRealname") String addressRealname,@Query("addressPhone") String addressPhone,@Query("addressNetherlands") String addressNetherlands,@Query("addressAddress") String addressAddress ,@Query("addressStatus") int addressStatus);

    /**
     * The path is used exactly as spelled, so changing its spelling would change the URL that is
     * called.
     */
    @POST("education-operation/mall/userAddress/detele")
    Observable<BaseResponse> deleteAddress(@Query("id") int id);

    /**
     * Returns a BaseListResponse, a flat list with no page or limit, unlike the paged product and
     * order lists.
     */
    @POST("education-operation/mall/carts/list")
    Observable<BaseListResponse<CartGoods>> getCartGoods();

    /**
     * The whole cart travels as one JSON string in the query, URL-encoded by Retrofit.
     */
    @POST("education-operation/mall/carts/update")
    Observable<BaseResponse> updateCartQuantity(@Query("cartsJson") String cartsJson);

    /**
     * Takes a single int, so one cart entry is removed per call.
     */
    @POST("education-operation/mall/carts/delete")
    Observable<BaseResponse> deleteCart(@Query("ids") int ids);

    /**
     * All five values go to the save path as query parameters in a single request.
     */
    @POST("education-operation/mall/carts/save")
    Observable<BaseResponse> addToCart(@Query("inventoryId") int inventoryId,@Query("productId") int productId,@Query("cartsNumber") int cartsNumber,@Query("attributeDescribe") String attributeDescribe,@Query("attributeValue") String attributeValue);

    //shop Search
    @POST("education-operation/mall/product/getBrandProducts")
    Observable<BaseObjectResponse<PageResponse<StoreProduct>>> searchStoreProducts(@Query("page") int page, @Query("limit") int limit, @Query("brandId") int brandId, @Query("likeName") String likeName, @Query("orderby") int orderby, @Query("price") String price, @Query("sell") String sell);

    //sp ( Search)
    @POST("education-operation/mall/product/productList")
    Observable<BaseObjectResponse<PageResponse<StoreProduct>>> getProductsByKeyword(@Query("page") int page, @Query("limit") int limit, @Query("search") String search);

    /**
     * type is sent with page and limit, and the reply is a page of HotSearch entries.
     */
    @POST("education-operation/mall/hotSearch/list")
    Observable<BaseObjectResponse<PageResponse<HotSearch>>> getHotSearchList(@Query("page") int page, @Query("limit") int limit, @Query("type") int type);

    /**
     * The int passed as state is sent under that name together with page and limit.
     */
    @POST("education-operation/mall/orders/list")
    Observable<BaseObjectResponse<PageResponse<Order>>> getOrderList(@Query("page") int page,@Query("limit") int limit,@Query("state") int state);

    //买购物车
    @POST("education-operation/mall/orders/buyCart")
    Observable<StringResponse> buyCart(@Query("orderStr") String orderStr);

    /**
     * Posts only the orderSn and gets SubmitData back.
     */
    @POST("education-operation/mall/orders/create")
    Observable<BaseObjectResponse<SubmitData>> submitOrder(@Query("orderSn") String orderSn);

    /**
     * Has the same reply type as submitOrder on a different path, with one extra int, deduction.
     */
    @POST("education-operation/mall/orders/settle")
    Observable<BaseObjectResponse<SubmitData>> createOrder(@Query("orderSn") String orderSn,@Query("deduction") int deduction);

    //After Ordering
    @POST("education-operation/mall/orders/cancel")
    Observable<BaseResponse> refundOrder(@Query("orderSn") String orderSn);

    /**
     * Like refundOrder, this takes only orderSn and returns a plain BaseResponse with a code and
     * message.
     */
    @POST("education-operation/mall/orders/received")
    Observable<BaseResponse> confirmReceipt(@Query("orderSn") String orderSn);

}
