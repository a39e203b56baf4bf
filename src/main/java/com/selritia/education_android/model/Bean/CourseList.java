/*
 * Wraps a CourseBlockBean list; the getter and setter share one reference, so a caller's later
 * edits show through.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

public class CourseList {
    private List<CourseBlockBean> courseBlockList;

    public List<CourseBlockBean> getCourseBlockList() {
        return courseBlockList;
    }

    public void setCourseBlockList(List<CourseBlockBean> courseBlockList) {
        this.courseBlockList = courseBlockList;
    }
}
