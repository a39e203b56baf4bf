/*
 * Adds paging to the multi-type list. Each scroll callback records the first and last visible
 * positions and the item count. When scrolling comes to rest with the last item visible, the
 * registered OnLoadMoreListener is asked for more. setLoadMore can switch paging off, and the
 * recorded counts are exposed through public fields and getters.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selritia.education_android.util.LogUtil;

public class MultiTypeLoadMoreView extends MultiTypeView {

	private SwipeRefreshLayout swipeRefreshLayout;

	private boolean loadMoreEnabled = true;  //是否加载更多
	private OnLoadMoreListener loadMoreListener;
  /**
   * Refreshed on every onScrolled call; they keep their last values while the list does not
   * scroll.
   */
  public int firstVisible=0,visibleCount=0,totalCount=0;
  //最后一个可见元素的位置
  private int lastVisiblePosition;
  //第一个可见元素的位置
  private int firstVisiblePosition;
	public MultiTypeLoadMoreView(Context context) {
		super(context);
	}

	public MultiTypeLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiTypeLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public void setLoadMore(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every action falls through to the default case, which does nothing, so touches go
		// straight to RecyclerView.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			default:

		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 多布局上下滑动时记录可见元素的位置
	 */
	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);

		LogUtil.debug("Scrolled", "dy" + dy);
    //获取布局管理器
    LinearLayoutManager layoutManager = getLayoutManager();
    // GridLayoutManager is checked before the plain linear case because it is also a
    // LinearLayoutManager.
    if(layoutManager instanceof GridLayoutManager){
      GridLayoutManager mGridLayoutManager= (GridLayoutManager) layoutManager;
      lastVisiblePosition=mGridLayoutManager.findLastVisibleItemPosition();
      firstVisiblePosition = mGridLayoutManager.findFirstVisibleItemPosition();
    }else if((Object) layoutManager instanceof StaggeredGridLayoutManager){
      StaggeredGridLayoutManager mStaggeredGridLayoutManager= (StaggeredGridLayoutManager) (Object) layoutManager;
      // A staggered grid reports one last position per span, and the largest of them is used.
      int[]lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
      mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
      lastVisiblePosition=findMax(lastPositions);
    }else{
      LinearLayoutManager mLinearLayoutManager= (LinearLayoutManager) layoutManager;
      lastVisiblePosition=mLinearLayoutManager.findLastVisibleItemPosition();
      firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
    }

    firstVisible = firstVisiblePosition;
    // Positions 3 to 9 give 7 visible items; with none visible (position -1) it is 0.
    visibleCount = lastVisiblePosition < 0 ? 0 : lastVisiblePosition - firstVisiblePosition + 1;
    // Without a MultiTypeAdapter the count is the plain adapter's, or 0 with none.
    Adapter adapter = getTypeAdapter() != null ? getTypeAdapter() : getAdapter();
    totalCount = adapter != null ? adapter.getItemCount() : 0;
	}

	/**
	 * 滑动状态的改变
	 */
	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
    switch (state) {
      case RecyclerView.SCROLL_STATE_IDLE://静止状态
        // Fires only on coming to rest and uses lastVisiblePosition from the latest onScrolled.
        // Four conditions must hold: there are laid-out children, the last item (itemCount − 1)
        // was visible, more items exist than are laid out, and paging is enabled. With 20 items, 8
        // laid out and last visible 19, it loads; with 6 items all laid out, it does not.
        if (loadMoreListener != null) {
          RecyclerView.LayoutManager layoutManager = getLayoutManager();
          LogUtil.warn("layoutManager.getChildCount()==",""+layoutManager.getChildCount());
          LogUtil.warn("lastItemPosition==",""+lastVisiblePosition);
          LogUtil.warn("layoutManager.getItemCount()==",""+layoutManager.getItemCount());
          //滑到底部且允许加载更多时回调
          if (layoutManager.getChildCount() > 0 && lastVisiblePosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager
              .getChildCount() && loadMoreEnabled) {
            loadMoreListener.onLoadMore();
          }
        }
        break;
    }
	}
  /**
   * Needs at least one element; for {7, 9, 8} it returns 9.
   */
  private int findMax(int[] positions) {
    int max = positions[0];
    for (int value : positions) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  public int getFirstVisible() {
    return firstVisible;
  }

  public int getVisibleCount() {
    return visibleCount;
  }

  public int getTotalCount() {
    return totalCount;
  }


  /**
   * Called from onScrollStateChanged, at most once each time scrolling comes to rest.
   */
  public interface OnLoadMoreListener {
		/**
		 * 上拉加载调用
		 */
		void onLoadMore();
	}
}
