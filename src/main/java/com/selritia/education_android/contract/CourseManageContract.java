/*
 * Declares the view callbacks of a course list: CourseManage items come in batches with a refresh
 * flag, beside error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CourseManage;
import java.util.List;

/**
 * The courses the user watched.
 */
public interface CourseManageContract {

    interface CourseManageView {
        void showCourses(List<CourseManage> courses, boolean refresh);
        void showError(String error);
        void showLoading();
        void setRefreshing(boolean refresh);
    }
}
