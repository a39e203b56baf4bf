/*
 * Ties a watched course to the episode reached and the seconds watched.
 */
package com.selritia.education_android.model.Bean;

/**
 * A course the user watched; duration is the watched seconds.
 */
public class CourseManage {
    private CourseClassBean courseClass;
    private CourseClassInfo.VideosBean video;
    /**
     * Compare with video.getVideoDuration for progress, e.g. 300 of 600 seconds is half watched.
     */
    private int duration;
    private int classId;

    public CourseClassBean getCourseClass() {
        return courseClass;
    }

    public CourseClassInfo.VideosBean getVideo() {
        return video;
    }

    public int getDuration() {
        return duration;
    }

    public int getClassId() {
        return classId;
    }
}
