/*
 * Connects MateMiracastActivity's five annotated view fields to views under an inflated layout,
 * and clears them again. The constructor looks up each id and casts it, throwing an exception that
 * names the field if a view is missing or of the wrong type. unbind nulls the same five fields.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class MateMiracastActivity_ViewBinding implements Unbinder {
  private MateMiracastActivity target;

  @UiThread
  public MateMiracastActivity_ViewBinding(MateMiracastActivity target, View source) {
    this.target = target;

    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'mDeviceList'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'tvWifiName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MateMiracastActivity target = this.target;
    // target is set to null just below, so a second unbind call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.mDeviceList = null;
    target.mRefreshLayout = null;
    target.tvWifiName = null;
  }
}
