// Stand-in for the unserved hongyang FlowLayout library (com.zhy.view.flowlayout, customised fork):
// the tag adapter under its real-name members (getView, notifyDataChanged), the same adapter as
// the obfuscated a.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> extends a<T> {

    public TagAdapter(List<T> data) {
        super(data);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    @Override
    public View a(FlowLayout parent, int position, T t) {
        return getView(parent, position, t);
    }

    public void notifyDataChanged() {
        c();
    }
}
