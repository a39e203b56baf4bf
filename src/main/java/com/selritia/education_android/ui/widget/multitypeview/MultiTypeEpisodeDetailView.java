/*
 * Shows or hides an episode bar according to scroll distance. Scrolling that runs against the
 * bar's current state, stored under the shared preference key episodebar, is added up. Once the
 * sum passes a threshold, a hide or show event is posted on RxBus and the preference is flipped.
 * The view also resets the sticky header's offset when scrolling stops and posts a touch event for
 * every touch.
 */
package com.selritia.education_android.ui.widget.multitypeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.EpisodeBarHideEvent;
import com.selritia.education_android.eventbus.event.EpisodeBarShowEvent;
import com.selritia.education_android.eventbus.event.EpisodeListTouchEvent;
import com.selritia.education_android.util.DensityUtils;
import com.selritia.education_android.util.SharedPrefsUtil;

public class MultiTypeEpisodeDetailView extends MultiTypeLoadMoreView {


	/**
	 * Static, so every instance shares it and each construction recomputes it.
	 */
	private static int scrollThreshold;
	private int scrollDelta = 0;

	private boolean consumeTouch;

	TextView stickyHeader;

	public MultiTypeEpisodeDetailView(Context context) {
		super(context);
		initLayoutManager(context);
	}

	public MultiTypeEpisodeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayoutManager(context);
	}

	public MultiTypeEpisodeDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayoutManager(context);
	}

	public TextView getStickyHeaderView() {
		return stickyHeader;
	}

	public void setStickyHeaderView(TextView stickyHeaderView) {
		this.stickyHeader = stickyHeaderView;
	}

	private void initLayoutManager(Context context) {
		// Integer math: a 1920 px tall screen gives 4 × 1920 / 72 = 106.
		scrollThreshold = 4 * DensityUtils.getScreenHeight(context) / 72;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		// The threshold is tested before this call's dy is added. dy is then added only when it
		// runs against the current state, meaning shown and scrolling down or hidden and scrolling
		// up. A change of direction does not clear the sum.
		super.onScrolled(dx, dy);

		//累计滑动距离超过阈值时，隐藏或显示episodebar
		if (scrollDelta > scrollThreshold && SharedPrefsUtil.getBoolean("episodebar", true)) {
			RxBus.getInstance().post(new EpisodeBarHideEvent());

			SharedPrefsUtil.putBoolean("episodebar", false);
			scrollDelta = 0;

		} else if (scrollDelta < -scrollThreshold && !SharedPrefsUtil.getBoolean("episodebar", true)) {
			RxBus.getInstance().post(new EpisodeBarShowEvent());
			SharedPrefsUtil.putBoolean("episodebar", true);
			// Reset so the next change needs a fresh run of opposite scrolling.
			scrollDelta = 0;
		}

		//只累计与当前显示状态相反方向的滑动距离
		if (SharedPrefsUtil.getBoolean("episodebar", true) && dy > 0 || !SharedPrefsUtil.getBoolean("episodebar", true) && dy < 0)
			scrollDelta += dy;
	}

	/**
	 * MultiTypeEpisodeDetail 滑动状态的改变
	 */
	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);

		switch (state) {
			//静止，没有滚动
			case RecyclerView.SCROLL_STATE_IDLE:
				// Requires setStickyHeaderView to have been called before scrolling comes to rest.
				stickyHeader.setTranslationY(0.0f);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Posted for every motion event, before the event is handled.
		RxBus.getInstance().post(new EpisodeListTouchEvent());
		return consumeTouch || super.onTouchEvent(e);
	}
}
