package com.selritia.education_android.eventbus.event;

/**
 * Asks the circle page to open its comment box.
 */
public class CommentBoxEvent {
}
