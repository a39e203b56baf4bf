package com.selritia.education_android.eventbus.event;

/**
 * Posted on every touch of the episode list.
 */
public class EpisodeListTouchEvent {
}
