/*
 * Defines the hooks for one row type. The two abstract methods build and fill a row, while state
 * saving, window attach and detach, and recyclability have empty or true defaults that a binder
 * can override.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and fills the rows of one data type. MultiTypeAdapter picks the binder registered for a
 * row's data class in TypePool.
 */
public abstract class ItemViewBinder<T> {

    /**
     * The inflater and parent let the row layout be inflated against the list's layout parameters.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Called for every item when the list restores its state; nothing to restore by default.
     */
    public void restoreState(Bundle state, T item) {
    }

    /**
     * Called for every item when the list saves its state; nothing to save by default.
     */
    public void saveState(Bundle state, T item) {
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * Whether pooled rows of this binder are dropped when its items are released.
     */
    public boolean isRecyclable(T item) {
        return true;
    }
}
