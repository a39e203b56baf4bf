package com.selritia.education_android.eventbus.event;

/**
 * Signals that the stored user changed; subscribers re-read it.
 */
public class UserChangedEvent {
}
