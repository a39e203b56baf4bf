// Stand-in for the unserved hongyang FlowLayout library (com.zhy.view.flowlayout, customised fork):
// a FlowLayout filled from a tag adapter, with tag click and long-click listeners and a line limit
// (on by default) that setLimit(false) lifts; isOverFlow() tells whether tags were left out,
// isLimit() whether the limit is on.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    private static final int LIMIT_LINES = 2;

    /** Long-click listener of the fork. */
    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener tagClickListener;
    private OnLongClickListener tagLongClickListener;
    private boolean limit = true;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = LIMIT_LINES;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.tagLongClickListener = listener;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
        maxLines = limit ? LIMIT_LINES : Integer.MAX_VALUE;
        requestLayout();
    }

    /** True when the line limit left some tags out at the last layout. */
    public boolean isOverFlow() {
        return overflow;
    }

    /** True while the line limit is on. */
    public boolean isLimit() {
        return limit;
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = viewAt(adapter, i, this);
            final int position = i;
            // The listener gets the adapter's own view, whereas the hongyang TagFlowLayout wraps
            // each tag in a TagView, passes that wrapper and also toggles the tag's selection on
            // click, which this stub never does.
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (tagLongClickListener == null) {
                        return false;
                    }
                    tagLongClickListener.onLongClick(v, position);
                    return true;
                }
            });
            addView(tag);
        }
    }

    private static <T> View viewAt(TagAdapter<T> adapter, int position, FlowLayout parent) {
        return adapter.getView(parent, position, adapter.getItem(position));
    }
}
