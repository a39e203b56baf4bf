/*
 * Declares an empty event type; its class alone tells receivers something.
 */
package com.selritia.education_android.eventbus.event;

public class TriggerEvent {
}
