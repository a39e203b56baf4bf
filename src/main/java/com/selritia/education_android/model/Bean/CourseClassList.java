/*
 * Wraps a CourseClassBean list; the getter hands back the stored reference itself, null until set.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

public class CourseClassList {
    private List<CourseClassBean> list;

    public List<CourseClassBean> getList() {
        return list;
    }

    public void setList(List<CourseClassBean> list) {
        this.list = list;
    }

}
