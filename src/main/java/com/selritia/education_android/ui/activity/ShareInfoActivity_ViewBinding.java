/*
 * Binds ShareInfoActivity's five view fields from the layout and routes clicks on the shade and
 * send views to onViewClicked through debouncing listeners. unbind nulls those fields, detaches
 * both listeners, and throws if it is called a second time.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class ShareInfoActivity_ViewBinding implements Unbinder {
  private ShareInfoActivity target;

  private View viewShade;
  private View viewSend;

  @UiThread
  public ShareInfoActivity_ViewBinding(final ShareInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // shade_view is both a field and a click target, so one lookup fills the activity field and
    // the local reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.shade_view, "field 'shadeView' and method 'onViewClicked'");
    target.shadeView = view;
    viewShade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send, "method 'onViewClicked'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareInfoActivity target = this.target;
    // The local copy lets the fields be cleared even though this.target is nulled first to block a
    // second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.frameLayout = null;
    target.etComment = null;
    target.shadeView = null;

    // Both listeners are removed so the views stop calling into the activity.
    viewShade.setOnClickListener(null);
    viewShade = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
