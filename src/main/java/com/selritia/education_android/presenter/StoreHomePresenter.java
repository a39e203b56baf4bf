/*
 * Loads the store home, a paged product list and the cart for the store view. loadGoodsList keeps
 * the page number in a field. The request uses the current pageNum, and the reply is regrouped
 * into rows of two products. The view gets true for page 1 and false for later pages. pageNum
 * moves forward only while more pages remain, and setPageNum lets the caller set it again, for
 * example to 1, before the next loadGoodsList. loadStoreHome and loadCartGoods are independent
 * single requests.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.StoreContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseListResponse;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.model.Bean.StoreHome;
import com.selritia.education_android.model.Bean.StoreProduct;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreHomePresenter extends BasePresenter {

    private StoreApi apiClient;
    private StoreContract.StoreView view;

    /**
     * The next page to request, counted from 1. It is advanced only by a successful loadGoodsList
     * and changed otherwise only through setPageNum.
     */
    private int pageNum = 1;
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public StoreHomePresenter(Context context, StoreContract.StoreView view){
        super(context);
        this.view = view;
        this.apiClient = new StoreApi(getLifecycleProvider());
    }

    public void loadStoreHome() {
        apiClient.getStoreHome(new ProgressSubscriber<BaseObjectResponse<StoreHome>>(context,"" ,false) {
            @Override
            public void onNext(BaseObjectResponse<StoreHome> baseResponse) {
                handleResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.showToast(context,e.getMessage());
            }

            private void handleResponse(BaseObjectResponse<StoreHome> response){
                // This handler has no 1009 branch, so every non-200 code just toasts the server
                // message.
                if(response.getCode() == 200){
                    view.showStoreHome(response.getData());
                }else{
                    AppUtil.showToast(context,response.getMsg());
                }
            }

        });
    }


    public void loadGoodsList() {
        // pageNum is read here when the request starts and read again in handleResponse, so a
        // setPageNum call in between changes which flag and increment apply. The page size is
        // fixed at 10.
        apiClient.getStoreProductPage(new ProgressSubscriber<BaseObjectResponse<PageResponse<StoreProduct>>>(context,"",false){
            @Override
            public void onNext(BaseObjectResponse<PageResponse<StoreProduct>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError("刷新失败");
                view.showLoading();
            }

            private void handleResponse(BaseObjectResponse<PageResponse<StoreProduct>> response){
                // Both outcomes go through showError, with a success or failure text chosen by the
                // code.
                view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                if(response.getCode() == 200){
                    // pair products two per row; a trailing odd product gets its own row
                    List<GoodsList> goodsListList = new ArrayList<>();
                    // For 5 products: i=1 adds row [0,1], i=3 adds row [2,3], even i=0 and i=2 add
                    // nothing, and i=4, the last index and even, adds row [4], giving 3 rows. An
                    // empty page adds no rows but still reaches showGoodsList.
                    for(int i=0;i<response.getData().getList().size();i++){
                        if(i%2!=0){
                            GoodsList goodsList = new GoodsList(); List<StoreProduct> products = new ArrayList<>();
                            products.add(response.getData().getList().get(i-1));
                            products.add(response.getData().getList().get(i));
                            goodsList.setProductList(products);
                            goodsListList.add(goodsList);
                        }else if(i == response.getData().getList().size() -1){
                            GoodsList goodsList = new GoodsList();
                            List<StoreProduct> products = new ArrayList<>();
                            products.add(response.getData().getList().get(i));
                            goodsList.setProductList(products);
                            goodsListList.add(goodsList);
                        }
                    }

                    // pageNum here is still the number of the page just received, because the
                    // increment comes after.
                    if(pageNum == 1){
                        view.showGoodsList(goodsListList,true);
                    }else{
                        view.showGoodsList(goodsListList,false);
                    }
                    // With totalPage 3, pages 1 and 2 raise pageNum and pass true. Page 3 leaves
                    // pageNum at 3 and passes false, so a further call asks for page 3 again.
                    if(pageNum < response.getData().getTotalPage()){
                        pageNum++;
                        view.setRefreshing(true);
                    }else{
                        view.setRefreshing(false);
                    }

                }else  if(response.getCode() == 1009){
                    AppUtil.showToast(context,"登录失效，请重新登录");
                    // context must be an Activity for this cast and the finish below.
                    AppUtil.startLoginActivity((Activity) context);
                    ((Activity) context).finish();
                }else{
                    AppUtil.showToast(context,response.getMsg());
                    view.showLoading();
                }
            }

        },pageNum,10);
    }

    public void loadCartGoods(){
        // The same getCartGoods request as in ProductPresenter, delivered here to this view's
        // showCart.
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
