/*
 * Spaces RecyclerView grid items: a top gap between rows, and left and right insets that add up to
 * the same columnSpace on every item, so the columns stay equal in width while neighbouring
 * columns stay spacing apart.
 */
package com.selritia.education_android.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表 间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public SpaceItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         //设置间距
        outRect.top = spacing;//来实现每行子项的间隔。
        int position = parent.getChildLayoutPosition(view);
        // All the adapter's items, not only the attached children.
        int itemCount = state.getItemCount();
        // The first row gets no top gap, so spacing only appears between rows.
        if (isFirstRow(position)) {
            outRect.top = 0;
        } if (isLastRow(position, itemCount)) {
            // The last row gets a fixed bottom of 5 pixels, whatever spacing is.
            outRect.bottom = 5;
        }
        // Integer.MAX_VALUE skips the horizontal insets. For spacing 30 and spanCount 3,
        // columnSpace is 20, and columns 0, 1 and 2 get left/right of 0/20, 10/10 and 20/0, so
        // each gap is 20+10=30.
        if (spanCount != Integer.MAX_VALUE) {
                //设置左右边距(等比例)
            float columnSpace = (spanCount - 1) * spacing * 1.0f / spanCount;//列距
            outRect.left = (int) ((position % spanCount) * (spacing - columnSpace));
            outRect.right = (int) (columnSpace - (position % spanCount) * (spacing - columnSpace));
        }

    }

    /**
     * 是否是第一行
     *
     * @param position
     * @return
     */
    boolean isFirstRow(int position) {
        return position < spanCount;
    }
    /**
     * 是否是最后一样
     *
     * @param position
     * @param itemCount
     * @return
     */
    boolean isLastRow(int position, int itemCount) {
        return (itemCount - position) <= spanCount;
    }


}
