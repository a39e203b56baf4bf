/*
 * Connects a CourseDetalisActivity to its inflated layout. The constructor looks up six views
 * under source by id, casts each to its declared type and stores it in the activity's fields. The
 * purchase and vip text views get click listeners that both forward to the one onViewClicked(View)
 * method. unbind() reverses this once: it nulls those fields and detaches both listeners. The
 * binding keeps its own references to the two clickable views so it can still reach them after the
 * activity's fields are cleared.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;
import com.zhy.android.percent.support.PercentLinearLayout;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class CourseDetalisActivity_ViewBinding implements Unbinder {
  private CourseDetalisActivity target;

  private View purchaseView;
  private View vipView;

  @UiThread
  public CourseDetalisActivity_ViewBinding(CourseDetalisActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the quoted description names the field and method
    // in that error; the view is kept here so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onViewClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    purchaseView = view;
    // The debouncing listener filters rapid repeat taps, so one tap reaches onViewClicked once;
    // the handler tells purchase from vip by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
    target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.purchaseLayout = Utils.findRequiredViewAsType(source, R.id.purchase_layout, "field 'purchaseLayout'", PercentLinearLayout.class);
    target.tabSelector = Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'tabSelector'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'viewPager'", ViewPager.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetalisActivity target = this.target;
    // target doubles as the bound flag: nulling it first makes a second unbind() fail here instead
    // of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPurchase = null;
    target.tvVip = null;
    target.purchaseLayout = null;
    target.tabSelector = null;
    target.viewPager = null;
    target.videoPlayer = null;

    purchaseView.setOnClickListener(null);
    purchaseView = null;
    vipView.setOnClickListener(null);
    vipView = null;
  }
}
