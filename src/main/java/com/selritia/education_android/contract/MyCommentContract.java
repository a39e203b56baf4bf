/*
 * Declares the view callbacks of a comment list: MyComment items in batches with a refresh flag,
 * error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.MyComment;
import java.util.List;

/**
 * The comments of the user.
 */
public interface MyCommentContract {

    interface MyCommentView {
        void showComments(List<MyComment> comments, boolean refresh);
        void showError(String error);
        void showLoading();
        void setRefreshing(boolean refresh);
    }
}
