/*
 * Declares the view callbacks of a post list: items arrive in batches with a refresh flag,
 * alongside error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CircleItemBean;
import java.util.List;

/**
 * The posts of the user.
 */
public interface CircleContract {

    interface CircleView {
        void showError(String error);
        void showCircleItems(List<CircleItemBean> items, boolean refresh);
        void setRefreshing(boolean refresh);
        void showLoading();
    }
}
