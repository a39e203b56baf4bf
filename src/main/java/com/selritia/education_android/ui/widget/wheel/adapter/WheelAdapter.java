/*
 * Backs a WheelView with an array, giving its length as the item count and each element's text.
 */
package com.selritia.education_android.ui.widget.wheel.adapter;

import android.content.Context;

/**
 * The items of a WheelView, shown as their toString text.
 */
public class WheelAdapter<T> {
    private final Context context;
    private final T[] items;

    public WheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * An index outside the array gives null, and a null element gives empty text.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
