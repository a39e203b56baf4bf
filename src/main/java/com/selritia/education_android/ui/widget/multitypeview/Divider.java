/*
 * Draws a divider Drawable between the children of a RecyclerView. With vertical set, it draws a
 * line to the right of each child and reserves that width on each item's right side. Otherwise it
 * draws a line below each child and reserves that height at each item's bottom. onDraw picks the
 * direction and getItemOffsets reserves dividerSize on the matching side, so divider and
 * dividerSize must be set before the first layout.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Px;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**分割线装饰类*/
public class Divider extends RecyclerView.ItemDecoration {
	protected boolean vertical;  //是否为水平布局
	@Px
	protected int paddingStart;//左边距
	/**
	 * Painted into each computed rectangle; the draw methods use it without a null check, so it
	 * must be assigned before drawing.
	 */
	protected Drawable divider;
	@Px
	protected int paddingEnd;//右边距
	@Px
	protected int paddingTop;//顶部
	@Px
	protected int paddingBottom;//底部
	@Px
	protected int dividerSize;//分割线大小

	/**
	 * 绘制分割线
	 */
	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		if (vertical) {//判断是否是水平布局  相应的绘画布局处理
			drawVertical(canvas, parent);
		} else {
			drawHorizontal(canvas, parent);
		}
	}

	/**
	 * 在子项下方绘制水平分割线
	 */
	protected void drawHorizontal(Canvas c, RecyclerView parent) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		// One less than the child count, so no line follows the last laid-out child; with 3
		// children, lines go under children 0 and 1 only.
		final int childCount = parent.getChildCount() - 1;
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The line starts where the child's bottom margin ends, inside the gap that
			// getItemOffsets reserved.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;

			// paddingTop and paddingBottom both move edges downward: with dividerSize 2 and both
			// paddings 1, a line whose top is 100 spans 101 to 103.
			divider.setBounds(left + paddingStart, top + paddingTop, right - paddingEnd, bottom + paddingBottom);
			divider.draw(c);
		}
	}

	/**
	 * 在子项右侧绘制竖直分割线
	 */
	protected void drawVertical(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount() - 1;
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + dividerSize;

			// The line keeps its width; top and bottom padding inset its ends.
			divider.setBounds(left, top + paddingTop, right, bottom - paddingBottom);
			divider.draw(c);
		}
	}

	/**
	 * 为每个item留出分割线的位置
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (vertical) {
			// Every item, the last one included, gets the dividerSize gap, on its right in this
			// mode and at its bottom otherwise.
			outRect.set(0, 0, dividerSize, 0);
		} else {
			outRect.set(0, 0, 0, dividerSize);
		}
	}
}
