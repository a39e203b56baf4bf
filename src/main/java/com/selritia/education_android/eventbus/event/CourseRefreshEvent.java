package com.selritia.education_android.eventbus.event;

/**
 * Asks the course details screen to reload the course.
 */
public class CourseRefreshEvent {
}
