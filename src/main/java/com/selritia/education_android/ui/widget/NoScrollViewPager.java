/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is set, the pager neither
 * intercepts nor handles touch events, so swipes reach the children or are dropped. setCurrentItem
 * still changes pages from code in either state.
 */
package com.selritia.education_android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义View实现禁止ViewPager滑动
 */

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts as false, so the pager pages like a plain ViewPager until setNoScroll(true) is
     * called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {

        super.scrollTo(x, y);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false turns the gesture down, so the pager never drags a page.
        if (noScroll)

            return false;

        else

            return super.onTouchEvent(ev);

    }


    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Not intercepting leaves to the child views touches that would otherwise become a page
        // swipe.
        if (noScroll)

            return false;

        else

            return super.onInterceptTouchEvent(ev);

    }

    @Override

    public void setCurrentItem(int item, boolean smoothScroll) {

        super.setCurrentItem(item, smoothScroll);

    }

    @Override

    public void setCurrentItem(int item) {

        super.setCurrentItem(item);

    }

}
