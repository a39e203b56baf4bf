package com.selritia.education_android.eventbus.event;

/**
 * Posted when the episode list is scrolled back far enough to show the episode bar.
 */
public class EpisodeBarShowEvent {
}
