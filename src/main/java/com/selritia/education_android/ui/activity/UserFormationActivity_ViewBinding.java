/*
 * Connects a UserFormationActivity to the views inside a given root. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches click listeners that all
 * call the activity's onViewClicked. Seven clickable views are also kept in this object's own
 * fields so that unbind can later remove their listeners. The constructor must run before the
 * activity reads those fields, and unbind may run only once; after it, the activity's view fields
 * are null.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class UserFormationActivity_ViewBinding implements Unbinder {
  private UserFormationActivity target;

  /**
   * Each of these seven holders keeps a clickable view so unbind can clear its listener. Three of
   * them (redeem, withdraw, commission) exist only here, because the activity has no field for
   * those views.
   */
  private View dtUserView;

  private View commissionView;

  private View withdrawView;

  private View redeemView;

  private View wechatView;

  private View aliView;

  private View headPortraitView;

  /**
   * Must run on the UI thread after the layout holding source has been inflated. A missing id, or
   * a view of the wrong type, throws IllegalStateException, and the message includes the quoted
   * field or method description.
   */
  @UiThread
  public UserFormationActivity_ViewBinding(final UserFormationActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A view that is both a field and a click target is fetched once as a plain View and then cast
    // separately for the field. That same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_head_portrait, "field 'imgHeadPortrait' and method 'onViewClicked'");
    target.imgHeadPortrait = Utils.castView(view, R.id.img_head_portrait, "field 'imgHeadPortrait'", ImageView.class);
    headPortraitView = view;
    // The debouncing listener drops taps that arrive before the current click has been handled, so
    // a quick double tap produces one onViewClicked call. Every listener passes the tapped view,
    // which leaves the activity to tell the views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_dt_user, "field 'imgDtUser' and method 'onViewClicked'");
    target.imgDtUser = Utils.castView(view, R.id.img_dt_user, "field 'imgDtUser'", ImageView.class);
    dtUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'onViewClicked'");
    target.tvWechat = Utils.castView(view, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ali, "field 'tvAli' and method 'onViewClicked'");
    target.tvAli = Utils.castView(view, R.id.tv_ali, "field 'tvAli'", TextView.class);
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
    // This view is only a click target, so it is fetched without a cast and never assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_redeem, "method 'onViewClicked'");
    redeemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_commission, "method 'onViewClicked'");
    commissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the target first, so a second call fails with IllegalStateException instead of running
   * again on fields that are already null. Then the activity's view fields are nulled and every
   * listener is removed, so the views stop holding references back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserFormationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.imgHeadPortrait = null;
    target.tvUserName = null;
    target.etUserName = null;
    target.imgDtUser = null;
    target.etPhone = null;
    target.tvWechat = null;
    target.tvBalance = null;
    target.tvAli = null;
    target.tvCommission = null;

    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    dtUserView.setOnClickListener(null);
    dtUserView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    aliView.setOnClickListener(null);
    aliView = null;
    redeemView.setOnClickListener(null);
    redeemView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    commissionView.setOnClickListener(null);
    commissionView = null;
  }
}
