/*
 * Presents one flat list of header views, inner rows and footer views, mapping each outer position
 * to its part. Headers and footers get reserved negative view types that encode their list index,
 * so onCreateViewHolder can find the view again from the type alone. Every other type, and every
 * row binding, goes to the inner adapter with the position shifted past the headers. Attach,
 * detach and recycle calls are forwarded for inner rows only.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Puts the header views before and the footer views after the rows of a MultiTypeAdapter. The
 * lists are shared with MultiTypeView, so views it adds show after the next notification.
 * Footers show when the list has rows, or always when showFoot is set; that is settled again on
 * each full refresh only, so range notifications keep the counts in step. With animeEnabled, rows
 * fade in as they are bound.
 */
public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Headers use MIN_VALUE plus their index and footers MIN_VALUE/2 plus theirs. The inner
     * adapter's view types must stay outside these ranges to be told apart.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final ArrayList<View> headerViews;
    private final ArrayList<View> footerViews;
    private final MultiTypeAdapter<?> adapter;
    private final boolean showFoot;
    private final boolean animeEnabled;
    private boolean footersShown;

    public WrapAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, MultiTypeAdapter<?> adapter,
                       boolean showFoot, boolean animeEnabled) {
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.adapter = adapter;
        this.showFoot = showFoot;
        this.animeEnabled = animeEnabled;
        updateFootersShown();
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // If a range insert adds the first row, the footers stay hidden until the next
                // notifyDataSetChanged.
                updateFootersShown();
            }
        });
    }

    private void updateFootersShown() {
        // With showFoot off and an empty inner list, the footers drop out of the count.
        footersShown = showFoot || adapter.getItemCount() > 0;
    }

    private int getFooterCount() {
        return footersShown ? footerViews.size() : 0;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        int inner = position - headers;
        if (inner < adapter.getItemCount()) {
            return adapter.getItemViewType(inner);
        }
        // With 2 headers and 5 rows, position 8 is inner position 6, which is footer index 1 and
        // gives TYPE_FOOTER + 1.
        return TYPE_FOOTER + inner - adapter.getItemCount();
    }

    private static boolean isHeaderType(int viewType) {
        // Header types lie below TYPE_FOOTER, and footer types cover the next 1000 values, so at
        // most 1000 footers are recognised.
        return viewType >= TYPE_HEADER && viewType < TYPE_FOOTER;
    }

    private static boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + 1000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        if (isFooterType(viewType)) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Header and footer views come ready-made, so there is nothing to bind.
            return;
        }
        // The inner adapter sees positions counted from its first row.
        adapter.onBindViewHolder(holder, position - headerViews.size());
        if (animeEnabled) {
            // Alpha resets to 0 on every bind, so a recycled row fades in again each time it is
            // shown.
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    /**
     * Holds one header or footer view. Such holders are never recycled, and a view still attached
     * to an old holder's parent is taken from it first.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(detach(view));
            // A holder that is not recyclable never goes into the pool, so a header or footer view
            // is never handed to another position.
            setIsRecyclable(false);
        }

        private static View detach(View view) {
            // A view can have only one parent. Removing it from a stale parent first avoids the
            // exception the platform throws when it is added again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}
