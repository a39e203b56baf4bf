/*
 * Declares a single callback that hands the view an int count.
 */
package com.selritia.education_android.contract;

/**
 * The comment count of a course.
 */
public interface CommentCountContract {

    interface CommentCountView {
        void showCommentCount(int count);
    }
}
