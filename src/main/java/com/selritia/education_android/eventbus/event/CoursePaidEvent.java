package com.selritia.education_android.eventbus.event;

/**
 * Signals a course payment went through; subscribers reload their course lists.
 */
public class CoursePaidEvent {
}
