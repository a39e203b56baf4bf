/*
 * Loads store products ten per page and groups them into rows of at most two products for the
 * view. A categoryId of -1 sends the keyword search; any other value sends the category search,
 * which also carries sort, order and categoryName. Both branches handle replies the same way: a
 * status text, then rows on code 200, the login screen on 1009, and a toast otherwise. The page
 * index lives in the presenter and both branches share it. It moves forward after each 200 reply
 * while pages remain, and setPageIndex resets it.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.StoreApi;
import com.selritia.education_android.contract.GoodsListContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.model.Bean.StoreProduct;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsPresenter extends BasePresenter {

    private GoodsListContract.GoodsListView view;
    private StoreApi shopService;
    /**
     * Starts at 1 and is sent with every request of either branch. It never goes down except
     * through setPageIndex.
     */
    private int pageIndex = 1;


    public GoodsPresenter(Context context, GoodsListContract.GoodsListView view) {
        super(context);

        this.view = view;
        shopService = new StoreApi(getLifecycleProvider());
    }

    public void loadGoods(int categoryId, String keyword, int sort, String order, String categoryName) {
        // With -1, only keyword goes to the server; sort, order and categoryName are ignored.
        if (categoryId == -1) {
            shopService.getProductsByKeyword(new ProgressSubscriber<BaseObjectResponse<PageResponse<StoreProduct>>>(context, "", false) {
                @Override
                public void onNext(BaseObjectResponse<PageResponse<StoreProduct>> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtil.debug("BrandListFragment", "initData:Error");

                    view.showError("刷新失败");
                }

                public void handleResponse(BaseObjectResponse<PageResponse<StoreProduct>> response) {
                    // Every reply sends a status text to the view before the code is checked,
                    // including 1009.
                    view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                    LogUtil.debug("BrandListFragment", "initData:Next" + response.getMsg());
                    if (response.getCode() == 200) {

                        // Group products into rows of two; an odd last product gets a row of its own
                        List<GoodsList> goodsLists = new ArrayList<>();
                        // Example with five products: i=1 makes row [p0,p1], i=3 makes [p2,p3],
                        // and i=4, the last even index, makes [p4], so there are three rows. An
                        // empty list makes no rows, and the view still gets an empty list.
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            if (i % 2 != 0) {
                                GoodsList goodsList = new GoodsList();
                                List<StoreProduct> storeProducts = new ArrayList<>();
                                storeProducts.add(response.getData().getList().get(i - 1));
                                storeProducts.add(response.getData().getList().get(i));
                                goodsList.setProductList(storeProducts);
                                goodsLists.add(goodsList);
                            } else {
                                // An even index only makes a row when it is the last one.
                                // Otherwise that product is added as the first item of the row
                                // built at the next odd index.
                                if (i == response.getData().getList().size() - 1) {
                                    GoodsList goodsList = new GoodsList();
                                    List<StoreProduct> storeProducts = new ArrayList<>();
                                    storeProducts.add(response.getData().getList().get(i));
                                    goodsList.setProductList(storeProducts);
                                    goodsLists.add(goodsList);
                                }
                            }
                        }

                        // True marks the first page. Any later page passes false.
                        if (pageIndex == 1) {
                            view.showGoodsList(goodsLists, true);
                        } else {
                            view.showGoodsList(goodsLists, false);
                        }
                        // Example: at pageIndex 2 with totalPage 2, the index stays 2 and
                        // setRefreshing(false) is called. At pageIndex 1 it becomes 2 and
                        // setRefreshing(true) is called.
                        if (pageIndex < response.getData().getTotalPage()) {
                            pageIndex++;
                            view.setRefreshing(true);
                        } else {
                            view.setRefreshing(false);
                        }
                    } else if (response.getCode() == 1009) {
                        AppUtil.showToast(context, "登录失效，请重新登录");
                        // The context must be an Activity for this cast, and the current screen is
                        // finished after the login screen starts.
                        AppUtil.startLoginActivity((Activity) context);
                        ((Activity) context).finish();
                    } else {
                        AppUtil.showToast(context, response.getMsg());
                        view.showLoading();
                    }
                }
            }, pageIndex, 10, keyword);

        } else {
            // This branch repeats the keyword branch's reply handling line for line, so a change
            // to one handler must be copied to the other.
            shopService.searchStoreProducts(new ProgressSubscriber<BaseObjectResponse<PageResponse<StoreProduct>>>(context, "", false) {
                @Override
                public void onNext(BaseObjectResponse<PageResponse<StoreProduct>> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtil.debug("BrandListFragment", "initData:Error");

                    view.showError("刷新失败");
                }

                public void handleResponse(BaseObjectResponse<PageResponse<StoreProduct>> response) {
                    view.showError(response.getCode() == 200 ? "刷新成功" : "刷新失败");
                    LogUtil.debug("BrandListFragment", "initData:Next" + response.getMsg());
                    if (response.getCode() == 200) {

                        // Group products into rows of two; an odd last product gets a row of its own
                        List<GoodsList> goodsLists = new ArrayList<>();
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            if (i % 2 != 0) {
                                GoodsList goodsList = new GoodsList();
                                List<StoreProduct> storeProducts = new ArrayList<>();
                                storeProducts.add(response.getData().getList().get(i - 1));
                                storeProducts.add(response.getData().getList().get(i));
                                goodsList.setProductList(storeProducts);
                                goodsLists.add(goodsList);
                            } else {
                                if (i == response.getData().getList().size() - 1) {
                                    GoodsList goodsList = new GoodsList();
                                    List<StoreProduct> storeProducts = new ArrayList<>();
                                    storeProducts.add(response.getData().getList().get(i));
                                    goodsList.setProductList(storeProducts);
                                    goodsLists.add(goodsList);
                                }
                            }
                        }

                        if (pageIndex == 1) {
                            view.showGoodsList(goodsLists, true);
                        } else {
                            view.showGoodsList(goodsLists, false);
                        }
                        if (pageIndex < response.getData().getTotalPage()) {
                            pageIndex++;
                            view.setRefreshing(true);
                        } else {
                            view.setRefreshing(false);
                        }
                    } else if (response.getCode() == 1009) {
                        AppUtil.showToast(context, "登录失效，请重新登录");
                        AppUtil.startLoginActivity((Activity) context);
                        ((Activity) context).finish();
                    } else {
                        AppUtil.showToast(context, response.getMsg());
                        view.showLoading();
                    }
                }
            }, pageIndex, 10, categoryId, keyword, sort, order, categoryName);
        }

    }

    /**
     * Takes effect on the next loadGoods call. Setting 1 makes the next page's rows go to
     * showGoodsList with true.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
