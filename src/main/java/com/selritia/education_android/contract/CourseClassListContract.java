/*
 * Declares the view callbacks of a course list: each batch of CourseClassList items comes with a
 * refresh flag, alongside error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CourseClassList;
import java.util.List;

/**
 * The course list of a category or a search.
 */
public interface CourseClassListContract {

    interface CourseClassListView {
        void showCourseClasses(List<CourseClassList> courseClasses, boolean refresh);
        void showError(String error);
        void showLoading();
        void setRefreshing(boolean refresh);
    }
}
