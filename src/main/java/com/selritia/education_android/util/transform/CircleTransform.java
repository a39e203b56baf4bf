/*
 * Extends ImageTransforms.CircleTransform and adds nothing, passing the context straight to the
 * parent constructor, so both class names give the same crop.
 */
package com.selritia.education_android.util.transform;

import android.content.Context;

import com.selritia.education_android.util.ImageTransforms;

/**
 * The same circle crop as ImageTransforms.CircleTransform, under the name some screens import.
 */
public class CircleTransform extends ImageTransforms.CircleTransform {

    public CircleTransform(Context context) {
        super(context);
    }
}
