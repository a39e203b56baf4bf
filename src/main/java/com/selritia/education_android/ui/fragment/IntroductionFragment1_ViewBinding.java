package com.selritia.education_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class IntroductionFragment1_ViewBinding implements Unbinder {
  private IntroductionFragment1 target;

  @UiThread
  public IntroductionFragment1_ViewBinding(IntroductionFragment1 target, View source) {
    this.target = target;

    // This throws if the layout has no tv_headline_content view or that view is not a TextView.
    target.tvHeadlineContent = Utils.findRequiredViewAsType(source, R.id.tv_headline_content, "field 'tvHeadlineContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionFragment1 target = this.target;
    // Unbinding is allowed only once, because target is cleared before the fields. A second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadlineContent = null;
  }
}
