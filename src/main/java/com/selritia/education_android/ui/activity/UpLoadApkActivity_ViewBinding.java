/*
 * Binds an UpLoadApkActivity to its layout: the constructor finds each required view in source by
 * id, checks its type and assigns it to the matching activity field, and unbind sets those fields
 * back to null. No click listeners are attached here, since the activity registers its own button
 * listener in initViews. unbind works once; after target has been cleared, a second call throws
 * IllegalStateException.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.prograss.NumberProgressBar;

public class UpLoadApkActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private UpLoadApkActivity target;

  @UiThread
  public UpLoadApkActivity_ViewBinding(UpLoadApkActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has a different class, so every field is non-null once the constructor returns.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.old_version_txt = Utils.findRequiredViewAsType(source, R.id.old_version_txt, "field 'old_version_txt'", TextView.class);
    target.latest_version_txt = Utils.findRequiredViewAsType(source, R.id.latest_version_txt, "field 'latest_version_txt'", TextView.class);
    target.latest_version2_txt = Utils.findRequiredViewAsType(source, R.id.latest_version2_txt, "field 'latest_version2_txt'", TextView.class);
    target.latest_version_size = Utils.findRequiredViewAsType(source, R.id.latest_version_size, "field 'latest_version_size'", TextView.class);
    target.download_content_txt = Utils.findRequiredViewAsType(source, R.id.download_content_txt, "field 'download_content_txt'", TextView.class);
    target.download_latestversion_btn = Utils.findRequiredViewAsType(source, R.id.download_latestversion_btn, "field 'download_latestversion_btn'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", NumberProgressBar.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.mStatusBar, "field 'mStatusBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLoadApkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views; listeners the activity set
    // itself are not touched here.
    target.toolbarText = null;
    target.toolbar = null;
    target.old_version_txt = null;
    target.latest_version_txt = null;
    target.latest_version2_txt = null;
    target.latest_version_size = null;
    target.download_content_txt = null;
    target.download_latestversion_btn = null;
    target.progress = null;
    target.mStatusBar = null;
  }
}
