/*
 * Assigns PrivacyAgreementActivity's three bound fields from the inflated layout and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * absent or has the wrong type. unbind nulls the fields once and throws IllegalStateException on a
 * second call.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class PrivacyAgreementActivity_ViewBinding implements Unbinder {
  private PrivacyAgreementActivity target;

  @UiThread
  public PrivacyAgreementActivity_ViewBinding(PrivacyAgreementActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.window_view1, "field 'webViewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyAgreementActivity target = this.target;
    // Clearing target before the fields makes any later call to unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarText = null;
    target.webViewContainer = null;
  }
}
