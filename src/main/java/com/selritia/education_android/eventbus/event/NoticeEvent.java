/*
 * Declares a field-less event type, identified purely by its class.
 */
package com.selritia.education_android.eventbus.event;

public class NoticeEvent {
}
