/*
 * Bundles a row's data with its binder and view type. The constructor is package-private, so only
 * code in this package, such as TypePool, creates these.
 */
package com.selritia.education_android.ui.widget.multitypeview;

/**
 * One row of a MultiTypeAdapter: its data, the binder that shows it and that binder's view type.
 */
public class TypeItem<D> {
    final int viewType;
    final ItemViewBinder<D> binder;
    final D data;

    TypeItem(int viewType, ItemViewBinder<D> binder, D data) {
        this.viewType = viewType;
        this.binder = binder;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public D getData() {
        return data;
    }
}
