/*
 * Carries the list fields of one course, read-only; CourseRecommend and
 * CourseBlockBean.CourseClassBean extend it, so a field change here reaches both.
 */
package com.selritia.education_android.model.Bean;

/**
 * A course in lists; classType 2 is a VIP course, is_try 1 a course with a free try.
 */
public class CourseClassBean {
    private int id;
    private String classCover;
    private int videosDuration;
    private String className;
    private String classBrief;
    private String classIntro;
    private int classType;
    private int videosBrowse;
    /**
     * is_buy is a boolean but is_try is an int flag, so test is_try against 1 rather than treating
     * it as true or false.
     */
    private boolean is_buy;
    private int is_try;

    public int getId() {
        return id;
    }

    public String getClassCover() {
        return classCover;
    }

    public int getVideosDuration() {
        return videosDuration;
    }

    public String getClassName() {
        return className;
    }

    public String getClassBrief() {
        return classBrief;
    }

    public String getClassIntro() {
        return classIntro;
    }

    public int getClassType() {
        return classType;
    }

    public int getVideosBrowse() {
        return videosBrowse;
    }

    public boolean isIs_buy() {
        return is_buy;
    }

    public int getIs_try() {
        return is_try;
    }
}
