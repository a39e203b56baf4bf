/*
 * A single-method interface, so an implementation receives all four values in one call per pick.
 */
package com.selritia.education_android.listener;

/**
 * Told when the user picks an attribute value of a product: the attribute's name, the chosen
 * value's text and id, and the attribute's index.
 */
public interface OnSelectedListener {
    void onSelected(String attributeName, String valueText, int valueId, int attributeIndex);
}
