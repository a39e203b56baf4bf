/*
 * Binds CourseHistoryActivity's toolbar and its title text view by id in the constructor, throwing
 * if either is absent from source. unbind() clears both fields once and rejects a second call,
 * because target has already been set to null.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CourseHistoryActivity_ViewBinding implements Unbinder {
  private CourseHistoryActivity target;

  @UiThread
  public CourseHistoryActivity_ViewBinding(CourseHistoryActivity target, View source) {
    this.target = target;

    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
  }
}
