/*
 * Gathers one downloaded course's name, intro, picture, path and size into a mutable row. Every
 * field has a setter, so the row is filled one step at a time and holds null, 0 or false until
 * each field is set.
 */
package com.selritia.education_android.model.Bean;

/**
 * A downloaded course, built on the device from its download rows.
 */
public class DownloadCourse {
    private String classImg;
    private String classIntro;
    private String className;
    /**
     * An int, so it compares directly with CourseClassInfo.getId.
     */
    private int courseId;
    private int videoFragment;
    private String path;
    private int videoSize;
    /**
     * The check state of the row in a list; false by default, so a new row starts unchecked.
     */
    private boolean pitch;

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getClassIntro() {
        return classIntro;
    }

    public void setClassIntro(String classIntro) {
        this.classIntro = classIntro;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setVideoFragment(int videoFragment) {
        this.videoFragment = videoFragment;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isPitch() {
        return pitch;
    }

    public void setPitch(boolean pitch) {
        this.pitch = pitch;
    }
}
