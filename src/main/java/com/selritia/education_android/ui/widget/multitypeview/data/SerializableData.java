/*
 * Boxes one object so callers can pass either the box or a bare value and always get the bare
 * value back from unwrap.
 */
package com.selritia.education_android.ui.widget.multitypeview.data;

/**
 * Wraps a row's payload; MultiTypeAdapter hands binders the payload itself.
 */
public class SerializableData {
    private final Object data;

    public SerializableData(Object data) {
        this.data = data;
    }

    /**
     * The wrapped payload if the argument is a SerializableData, else the argument.
     */
    public static Object unwrap(Object data) {
        // Any other argument, including null, is returned unchanged.
        if (data instanceof SerializableData) {
            return ((SerializableData) data).data;
        }
        return data;
    }
}
