/*
 * A centred text chip whose look follows one boolean. refresh rebuilds its rounded background and
 * text colour from that value, and toggleSelected flips it and repaints.
 */
package com.selritia.education_android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A filter chip: its text and a selected state that each toggle flips (orange when selected,
 * grey when not).
 */
public class TagWidget extends TextView {
    /**
     * Starts false, so a new chip is unselected.
     */
    private boolean status;

    public TagWidget(Context context) {
        this(context, null);
    }

    public TagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Runs at construction, so the chip has its unselected look before any toggle.
        refresh();
    }

    public void setContent(String content) {
        setText(content);
    }

    public void toggleSelected() {
        status = !status;
        refresh();
    }

    /**
     * Whether the chip is selected.
     */
    public boolean getStatus() {
        return status;
    }

    private void refresh() {
        // A new drawable on every refresh gives each chip its own background, so recolouring one
        // never changes another.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        background.setColor(status ? Color.rgb(0xFF, 0x8A, 0x00) : Color.rgb(0xF0, 0xF0, 0xF0));
        setBackground(background);
        setTextColor(status ? Color.WHITE : Color.DKGRAY);
        // Keeps the view's selected state equal to status.
        setSelected(status);
    }
}
