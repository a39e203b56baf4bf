/*
 * Keeps two index-aligned lists, data classes and their binders, and turns data into TypeItems by
 * finding the binder for the data's class chain. The view type handed out is a position in the
 * binder list, so it stays stable while registrations are only added or replaced.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.support.v4.app.FragmentManager;

import com.selritia.education_android.ui.widget.multitypeview.data.SerializableData;

import java.util.ArrayList;
import java.util.List;

/**
 * The pool of binders a MultiTypeAdapter draws on: each data class is registered with the binder
 * that shows it, and each binder gets its own view type.
 */
public class TypePool {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?>> binders = new ArrayList<>();
    private Object host;
    private FragmentManager fragmentManager;

    /**
     * Registering a class again replaces its binder.
     */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            // Replacing in place keeps the class's index and so its view-type slot.
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
    }

    /**
     * Wraps data in a TypeItem with the binder of its (unwrapped) class, or of the nearest
     * registered superclass. The view type is the binder's first registration index.
     */
    @SuppressWarnings("unchecked")
    public <T> TypeItem<T> createItem(T data) {
        Object item = SerializableData.unwrap(data);
        // Walks up the superclass chain. With only A registered, data of a subclass B uses A's
        // binder. Interfaces are never checked.
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            int index = classes.indexOf(c);
            if (index >= 0) {
                ItemViewBinder<T> binder = (ItemViewBinder<T>) binders.get(index);
                // indexOf finds the first slot holding this binder, so one binder registered for
                // several classes gives them all the same view type.
                return new TypeItem<>(binders.indexOf(binder), binder, data);
            }
        }
        throw new IllegalStateException("No binder registered for " + item.getClass().getName());
    }

    public Object getHost() {
        return host;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
