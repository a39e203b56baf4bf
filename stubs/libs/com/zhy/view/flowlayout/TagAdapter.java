// Stand-in for the unserved hongyang FlowLayout library (com.zhy.view.flowlayout, customised fork):
// the tag adapter. It holds the data and makes one view per entry for the TagFlowLayout it is set on.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> data;
    private TagFlowLayout flowLayout;

    public TagAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** Makes the view of one tag. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Replaces the data; call notifyDataChanged() to show it. */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** Rebuilds the tag views from the data. */
    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.rebuild();
        }
    }

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    void attach(TagFlowLayout layout) {
        this.flowLayout = layout;
    }
}
