/*
 * Builds a dialog with no title around a given view. With fromBottom, it clears the default window
 * background and docks the window to the bottom edge.
 */
package com.selritia.education_android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around a ready-made view (the region wheels). With cancelable set, a tap outside or
 * back closes it; with fromBottom set it sits at the bottom of the screen at full width.
 */
public class RegionPickerDialog extends Dialog {

    public RegionPickerDialog(Context context, View content, boolean cancelable, boolean fromBottom) {
        super(context);
        // Window features must be requested before the content is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null && fromBottom) {
            // A transparent window background lets the content's own background show in place of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The window's size changes only once the edited attributes are passed back to
            // setAttributes.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
