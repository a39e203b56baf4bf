/*
 * Passes every scroll change, from a touch or from code, to one optional listener as the new
 * vertical offset. The horizontal value and the old offsets are dropped.
 */
package com.selritia.education_android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to a listener on every scroll, for
 * platforms without View.setOnScrollChangeListener (API &lt; 23).
 */
public class FixationScrollView extends ScrollView {
    private OnScrollListener myScrollListener;

    public FixationScrollView(Context context) {
        super(context);
    }

    public FixationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyScrollListener(OnScrollListener listener) {
        this.myScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs before the listener sees the offset. With no listener
        // set, nothing is reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (myScrollListener != null) {
            myScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
