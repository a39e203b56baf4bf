/*
 * Groups the courses of one block on the course home under a name, picture and type.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * A block of the course home; blockType 2 is a VIP block, 3 a header only.
 */
public class CourseBlockBean {
    private int id;
    private String blockName;
    private int blockType;
    private String blockImage;
    /**
     * Elements are the nested CourseClassBean, which adds nothing to the top-level one, so each
     * element can be passed wherever that type is expected.
     */
    private List<CourseClassBean> courseClass;

    public int getId() {
        return id;
    }

    public String getBlockName() {
        return blockName;
    }

    public int getBlockType() {
        return blockType;
    }

    public String getBlockImage() {
        return blockImage;
    }

    public List<CourseClassBean> getCourseClass() {
        return courseClass;
    }

    /**
     * A course of a block; same fields as the top-level CourseClassBean.
     */
    public static class CourseClassBean extends com.selritia.education_android.model.Bean.CourseClassBean {
    }
}
