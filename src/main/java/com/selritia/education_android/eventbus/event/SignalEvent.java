/*
 * Declares an empty event type, told apart from others by class.
 */
package com.selritia.education_android.eventbus.event;

public class SignalEvent {
}
