/*
 * Connects PrepaidMembersActivity's view fields and click handler to the inflated layout. The
 * constructor finds each required view by id, casts it, and assigns it to the matching activity
 * field. It gives bt_turn_on and bt_right DebouncingOnClickListener instances that forward clicks
 * to onViewClicked. unbind nulls those fields, removes the listeners, and throws
 * IllegalStateException if called a second time.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class PrepaidMembersActivity_ViewBinding implements Unbinder {
  private PrepaidMembersActivity target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View viewBtTurnOn;

  /**
   * bt_right has no field on the activity, so this is the only reference the binding keeps to it.
   */
  private View viewBtRight;

  @UiThread
  public PrepaidMembersActivity_ViewBinding(final PrepaidMembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headerBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBg'", ImageView.class);
    target.imgHeadPortrait = Utils.findRequiredViewAsType(source, R.id.img_head_portrait, "field 'imgHeadPortrait'", ImageView.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", TextView.class);
    target.vipLogo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'vipLogo'", ImageView.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tv_bottom_content, "field 'tvBottomContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // bt_turn_on is both a bound field and a click target, so it is looked up once, then cast to
    // Button and given the listener.
    view = Utils.findRequiredView(source, R.id.bt_turn_on, "field 'btTurnOn' and method 'onViewClicked'");
    target.btTurnOn = Utils.castView(view, R.id.bt_turn_on, "field 'btTurnOn'", Button.class);
    viewBtTurnOn = view;
    // The debouncing listener drops rapid repeat clicks, which keeps a double tap from opening two
    // pay dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.memberCard = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'memberCard'", ConstraintLayout.class);
    target.tvMembersDescribe = Utils.findRequiredViewAsType(source, R.id.tv_members_describe, "field 'tvMembersDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_right, "method 'onViewClicked'");
    viewBtRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepaidMembersActivity target = this.target;
    // target doubles as the bound flag. It is cleared before the fields, so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.headerBg = null;
    target.imgHeadPortrait = null;
    target.tvTopContent = null;
    target.vipLogo = null;
    target.tvBottomContent = null;
    target.recyclerView = null;
    target.btTurnOn = null;
    target.memberCard = null;
    target.tvMembersDescribe = null;

    // Clearing the listeners means the views stop referencing this binding and, through it, the
    // activity.
    viewBtTurnOn.setOnClickListener(null);
    viewBtTurnOn = null;
    viewBtRight.setOnClickListener(null);
    viewBtRight = null;
  }
}
