/*
 * Declares the view callbacks of a goods list: GoodsList items come in batches with a refresh
 * flag, beside error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.GoodsList;
import java.util.List;

/**
 * The goods of a brand or a search.
 */
public interface GoodsListContract {

    interface GoodsListView {
        void showError(String error);
        void showGoodsList(List<GoodsList> goodsLists, boolean refresh);
        void setRefreshing(boolean refresh);
        void showLoading();
    }
}
