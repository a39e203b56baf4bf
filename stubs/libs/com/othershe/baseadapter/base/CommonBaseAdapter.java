// Stand-in for the unserved othershe BaseAdapter library (com.othershe.baseadapter), under the
// callers' obfuscated member names: a RecyclerView adapter over a list, one layout for all items,
// the subclass binding each item, and click listeners on child views by id.
package com.othershe.baseadapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.othershe.baseadapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** mContext */
    protected Context a_4;
    protected List<T> datas;
    protected boolean isOpenLoadMore;
    private final SparseArray<com.othershe.baseadapter.a.a<T>> childClickListeners = new SparseArray<>();

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        this.a_4 = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.isOpenLoadMore = isOpenLoadMore;
    }

    /** convert: binds one item. */
    protected abstract void a(ViewHolder holder, T data);

    /** getItemLayoutId */
    protected abstract int b();

    /** setOnItemChildClickListener: clicks on the child view with this id, in every item. */
    public void a(int viewId, com.othershe.baseadapter.a.a<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(a_4).inflate(b(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        a(holder, datas.get(position));
        for (int i = 0; i < childClickListeners.size(); i++) {
            final com.othershe.baseadapter.a.a<T> listener = childClickListeners.valueAt(i);
            View child = holder.a(childClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            listener.a(holder, datas.get(current), current);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
