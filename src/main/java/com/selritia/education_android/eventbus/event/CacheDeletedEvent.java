package com.selritia.education_android.eventbus.event;

/**
 * Signals that cached videos were deleted; subscribers rebuild the cache list.
 */
public class CacheDeletedEvent {
}
