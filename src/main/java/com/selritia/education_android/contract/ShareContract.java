/*
 * Declares the post view callbacks: the ShareInfo with a refresh flag, error text and a refreshing
 * switch, plus three no-argument results for a failed request, a praise toggle and a comment.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.ShareInfo;

/**
 * A post with its comments.
 */
public interface ShareContract {

    interface ShareView {
        void showError(String error);
        void showShareInfo(ShareInfo shareInfo, boolean refresh);
        void setRefreshing(boolean refresh);
        void showRequestFailed();
        void showPraiseToggled();
        void showCommentSubmitted();
    }
}
