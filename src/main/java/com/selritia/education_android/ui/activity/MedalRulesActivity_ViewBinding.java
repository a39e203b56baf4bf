/*
 * Looks up MedalRulesActivity's toolbar text, toolbar and rule image by id under the given view
 * and assigns them to its fields. A missing or wrongly typed view throws an exception naming the
 * field. unbind nulls the three fields.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class MedalRulesActivity_ViewBinding implements Unbinder {
  private MedalRulesActivity target;

  @UiThread
  public MedalRulesActivity_ViewBinding(MedalRulesActivity target, View source) {
    this.target = target;

    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgRules = Utils.findRequiredViewAsType(source, R.id.img_rules, "field 'imgRules'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalRulesActivity target = this.target;
    // target is nulled right after this check, so the binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.imgRules = null;
  }
}
