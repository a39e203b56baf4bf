package com.selritia.education_android.eventbus.event;

/**
 * Posted when the episode list is scrolled far enough to hide the episode bar.
 */
public class EpisodeBarHideEvent {
}
