/*
 * Declares the view callbacks: the whole CourseHome arrives as one object with a refresh flag,
 * beside error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CourseHome;

/**
 * The course tab home.
 */
public interface CourseHomeContract {

    interface CourseHomeView {
        void showCourseHome(CourseHome courseHome, boolean refresh);
        void showError(String error);
        void showLoading();
        void setRefreshing(boolean refresh);
    }
}
