/*
 * Receives the previous and new index whenever the wheel's current item moves.
 */
package com.selritia.education_android.ui.widget.wheel;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
