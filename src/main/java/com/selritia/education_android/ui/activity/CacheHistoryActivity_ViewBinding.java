/*
 * Binds CacheHistoryActivity's toolbar title, toolbar and download list from the inflated layout,
 * and clears them again on unbind.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CacheHistoryActivity_ViewBinding implements Unbinder {
  private CacheHistoryActivity target;

  @UiThread
  public CacheHistoryActivity_ViewBinding(CacheHistoryActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // holds another view type.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.downloadList = Utils.findRequiredViewAsType(source, R.id.download_list, "field 'downloadList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheHistoryActivity target = this.target;
    // Unbinding works once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these views, as the fields are null.
    target.toolbarText = null;
    target.toolbar = null;
    target.downloadList = null;
  }
}
