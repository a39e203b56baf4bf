package com.selritia.education_android.eventbus.event;

/**
 * Signals that the cart count changed; subscribers re-read it from AppUtil.
 */
public class CartChangedEvent {
}
