/*
 * Butter Knife binding for AgreemenActivity: it looks up the toolbar, its title view and the web
 * view container, and stores them in the activity's fields. No click handlers are wired. unbind
 * nulls the three fields and throws if it is called a second time.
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

public class AgreemenActivity_ViewBinding implements Unbinder {
  private AgreemenActivity target;

  @UiThread
  public AgreemenActivity_ViewBinding(AgreemenActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    // Fails with the quoted description if window_view1 is missing or is not a LinearLayout.
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.window_view1, "field 'webViewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreemenActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarText = null;
    target.webViewContainer = null;
  }
}
