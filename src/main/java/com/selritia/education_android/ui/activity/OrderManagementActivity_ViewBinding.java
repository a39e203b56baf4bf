/*
 * Connects the four @BindView fields of OrderManagementActivity to views in a layout and releases
 * them again. The constructor looks each view up by id and type and stores it on the activity.
 * unbind nulls the same fields, drops the activity and may run only once per binding.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class OrderManagementActivity_ViewBinding implements Unbinder {
  private OrderManagementActivity target;

  /**
   * Each lookup is required, so a layout missing one of these four ids, or holding a view of
   * another type there, fails binding.
   */
  @UiThread
  public OrderManagementActivity_ViewBinding(OrderManagementActivity target, View source) {
    this.target = target;

    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabSelector = Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'tabSelector'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderManagementActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.tabSelector = null;
    target.viewPager = null;
  }
}
