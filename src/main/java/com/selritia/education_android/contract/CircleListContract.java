/*
 * Declares the feed view callbacks: items in batches with a refresh flag, error text and a
 * refreshing switch. showPraiseToggled names the row by position, while the failed-request and
 * comment results carry nothing.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CircleItemBean;
import java.util.List;

/**
 * The circle feed.
 */
public interface CircleListContract {

    interface CircleListView {
        void showError(String error);
        void showCircleItems(List<CircleItemBean> items, boolean refresh);
        void setRefreshing(boolean refresh);
        void showRequestFailed();
        void showPraiseToggled(int position);
        void showCommentSubmitted();
    }
}
