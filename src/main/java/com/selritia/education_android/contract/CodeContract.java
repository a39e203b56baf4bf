package com.selritia.education_android.contract;

/**
 * The share count of a course.
 */
public interface CodeContract {

    interface CodeView {
        void showCommentCount(int count);
    }
}
