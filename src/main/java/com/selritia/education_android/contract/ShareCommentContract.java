/*
 * Declares the view callbacks of a comment list: ShareComment items in batches with a refresh
 * flag, error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.ShareComment;
import java.util.List;

/**
 * The comments of a course.
 */
public interface ShareCommentContract {

    interface ShareCommentView {
        void showError(String error);
        void showComments(List<ShareComment> comments, boolean refresh);
        void setRefreshing(boolean refresh);
        void showLoading();
    }
}
