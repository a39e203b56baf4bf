package com.selritia.education_android.listener;

/**
 * Told when the user picks an attribute value of a product: the colour and size text of the
 * choice, the chosen value's id and the attribute's index.
 */
public interface ProgressCallback {
    void onProgress(String colour, String size, int preValue, int nextValue);
}
