/*
 * Binds the views of CirclePageFagment's layout to its fields and routes clicks on the edit box,
 * send button and shade area to onViewClicked. The constructor looks up each required view in
 * source, and unbind later clears the fields and listeners. After that, a second unbind throws.
 */
package com.selritia.education_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class CirclePageFagment_ViewBinding implements Unbinder {
  private CirclePageFagment target;

  /**
   * Views kept only so that unbind can remove their click listeners.
   */
  private View viewEditBox;

  private View viewSend;

  private View viewShade;

  @UiThread
  public CirclePageFagment_ViewBinding(final CirclePageFagment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from source, and the quoted text names the
    // field or method in the message.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_box_layout, "field 'editBoxLayout' and method 'onViewClicked'");
    target.editBoxLayout = Utils.castView(view, R.id.edit_box_layout, "field 'editBoxLayout'", LinearLayout.class);
    viewEditBox = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow another too closely, then
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_send, "method 'onViewClicked'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shade_layout, "method 'onViewClicked'");
    viewShade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePageFagment target = this.target;
    // target is nulled right after this check, so a repeated unbind raises an exception instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.editBoxLayout = null;
    target.etComment = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // fragment.
    viewEditBox.setOnClickListener(null);
    viewEditBox = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewShade.setOnClickListener(null);
    viewShade = null;
  }
}
