package com.selritia.education_android.eventbus.event;

/**
 * Signals that a new circle post was published; subscribers reload the feed.
 */
public class CirclePublishedEvent {
}
