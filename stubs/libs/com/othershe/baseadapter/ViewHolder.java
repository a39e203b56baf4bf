// Stand-in for the unserved othershe BaseAdapter library (com.othershe.baseadapter): a RecyclerView
// holder that finds and caches the item's views.
package com.othershe.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /** The item's view with this id. */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /** Sets the text of the item's TextView with this id. */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
