/*
 * Declares the course view callbacks: the CourseClassInfo, a Delivery, a saved lesson progress and
 * an int status. The error callback's single parameter is named aliPayKey.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.model.Bean.Delivery;

/**
 * The course details with its payment.
 */
public interface CourseClassContract {

    interface CourseClassView {
        void showCourseClassInfo(CourseClassInfo classInfo);
        void showDelivery(Delivery delivery);
        void showError(String aliPayKey);
        void showLessonProgressSaved();
        void showStatus(int status);
    }
}
