package com.selritia.education_android.eventbus.event;

/**
 * Posted whenever a list page is shown or hidden.
 */
public class PageVisibilityEvent {
}
