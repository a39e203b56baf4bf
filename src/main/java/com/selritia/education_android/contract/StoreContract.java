/*
 * Declares the store view callbacks: the StoreHome object, the goods list in batches with a
 * refresh flag, the cart as a CartGoods list, error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.model.Bean.StoreHome;
import java.util.List;

/**
 * The store home.
 */
public interface StoreContract {

    interface StoreView {
        void showStoreHome(StoreHome storeHome);
        void showError(String error);
        void showLoading();
        void showGoodsList(List<GoodsList> goodsLists, boolean refresh);
        void setRefreshing(boolean refresh);
        void showCart(List<CartGoods> cartGoods);
    }
}
