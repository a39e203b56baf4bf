package com.selritia.education_android.model.Bean;

/**
 * A recommended course of the course home; same fields as CourseClassBean.
 */
public class CourseRecommend extends CourseClassBean {
}
