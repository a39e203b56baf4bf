// Stand-in for the unserved othershe BaseAdapter library (com.othershe.baseadapter): a RecyclerView
// adapter over a list, one layout for all items,
// the subclass binding each item, and click listeners on child views by id.
package com.othershe.baseadapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> datas;
    protected boolean isOpenLoadMore;
    private final SparseArray<OnItemChildClickListener<T>> childClickListeners = new SparseArray<>();

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.isOpenLoadMore = isOpenLoadMore;
    }

    /** Binds one item. */
    protected abstract void convert(ViewHolder holder, T data);

    protected abstract int getItemLayoutId();

    /** Clicks on the child view with this id, in every item. */
    public void setOnItemChildClickListener(int viewId, OnItemChildClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, datas.get(position));
        for (int i = 0; i < childClickListeners.size(); i++) {
            final OnItemChildClickListener<T> listener = childClickListeners.valueAt(i);
            View child = holder.getView(childClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            listener.onItemChildClick(holder, datas.get(current), current);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the data items, and isOpenLoadMore is never read here. The library's adapter
        // differs: when load-more is on and the list is not empty, it adds one footer row to the
        // count.
        return datas.size();
    }
}
