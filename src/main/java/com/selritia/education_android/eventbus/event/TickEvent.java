/*
 * Declares a field-less event type whose instances carry no state.
 */
package com.selritia.education_android.eventbus.event;

public class TickEvent {
}
