// Stand-in for the unserved percent-support-extends library (com.zhy.android.percent): callers use
// it as a plain LinearLayout (no percent attributes are declared), so it is one.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Percent layout attributes are ignored here, whereas the library applies them to children.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
