/*
 * Adds an autoPlay flag, set through setAutoPlay, to a MultiTypeLoadMoreView; its scroll-state
 * override only calls the parent, so load-more works as in MultiTypeLoadMoreView.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.content.Context;
import android.util.AttributeSet;

/**加载更多多布局*/
public class MultiTypeLoadMoreAndHideView extends MultiTypeLoadMoreView {

  private static int hideThreshold;

  private int scrollDelta = 0;

  boolean autoPlay = false;

  public MultiTypeLoadMoreAndHideView(Context context) {
    super(context);
  }

  public MultiTypeLoadMoreAndHideView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiTypeLoadMoreAndHideView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
  }

  /**
   * Only delegates; the switch has no case that acts.
   */
  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);

    switch (state) {
      default:
        break;
    }
  }

}
