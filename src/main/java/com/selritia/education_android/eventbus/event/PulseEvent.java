/*
 * Declares a field-less event type that carries no data, only class.
 */
package com.selritia.education_android.eventbus.event;

public class PulseEvent {
}
