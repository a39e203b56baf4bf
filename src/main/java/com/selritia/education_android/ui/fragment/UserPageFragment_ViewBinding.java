/*
 * Connects UserPageFragment to its inflated layout. The constructor looks up each required view by
 * id, stores the typed views in the fragment's fields, and gives nine views a debounced click
 * listener that forwards to onViewClicked. Every view with a listener is also kept in this class's
 * own fields, including the four row views that have no field on the fragment, so unbind can
 * remove the listeners later. unbind may run once: it nulls the fragment's view fields and
 * detaches every listener, after which the fragment must not touch those fields.
 */
package com.selritia.education_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class UserPageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private UserPageFragment target;

  /**
   * These references exist only so unbind can detach the click listeners; the four item_* views
   * have no matching field on the fragment.
   */
  private View imgHeadPortraitView;
  private View tvObligationView;
  private View tvOverhangView;
  private View tvWaitReceivingView;
  private View tvAccomplishView;
  private View itemInformationView;
  private View itemAuthenticationView;
  private View itemHistoryView;
  private View itemJoinView;

  @UiThread
  public UserPageFragment_ViewBinding(final UserPageFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException, naming the quoted field or method, if
    // the id is missing from the layout or the view has the wrong type. The layout must therefore
    // contain every id used here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // A view that is both a field and a click target is found once as a plain View, cast into the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.img_head_portrait, "field 'imgHeadPortrait' and method 'onViewClicked'");
    target.imgHeadPortrait = Utils.castView(view, R.id.img_head_portrait, "field 'imgHeadPortrait'", ImageView.class);
    imgHeadPortraitView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps before doClick forwards them to
    // onViewClicked, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.memberLogo = Utils.findRequiredViewAsType(source, R.id.member_logo, "field 'memberLogo'", ImageView.class);
    target.logoVip = Utils.findRequiredViewAsType(source, R.id.logo_vip, "field 'logoVip'", ImageView.class);
    target.logoErudite = Utils.findRequiredViewAsType(source, R.id.logo_erudite, "field 'logoErudite'", ImageView.class);
    target.logoAuthentication = Utils.findRequiredViewAsType(source, R.id.logo_authentication, "field 'logoAuthentication'", ImageView.class);
    target.logoDiligent = Utils.findRequiredViewAsType(source, R.id.logo_diligent, "field 'logoDiligent'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_obligation, "field 'tvObligation' and method 'onViewClicked'");
    target.tvObligation = Utils.castView(view, R.id.tv_obligation, "field 'tvObligation'", TextView.class);
    tvObligationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_overhang, "field 'tvOverhang' and method 'onViewClicked'");
    target.tvOverhang = Utils.castView(view, R.id.tv_overhang, "field 'tvOverhang'", TextView.class);
    tvOverhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wait_receiving, "field 'tvWaitReceiving' and method 'onViewClicked'");
    target.tvWaitReceiving = Utils.castView(view, R.id.tv_wait_receiving, "field 'tvWaitReceiving'", TextView.class);
    tvWaitReceivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accomplish, "field 'tvAccomplish' and method 'onViewClicked'");
    target.tvAccomplish = Utils.castView(view, R.id.tv_accomplish, "field 'tvAccomplish'", TextView.class);
    tvAccomplishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.headerBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBg'", ImageView.class);
    target.orderStatusLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'orderStatusLayout'", LinearLayout.class);
    target.tvVipLv = Utils.findRequiredViewAsType(source, R.id.tv_vip_lv, "field 'tvVipLv'", TextView.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    target.tvEruditeLv = Utils.findRequiredViewAsType(source, R.id.tv_erudite_lv, "field 'tvEruditeLv'", TextView.class);
    target.llErudite = Utils.findRequiredViewAsType(source, R.id.ll_erudite, "field 'llErudite'", LinearLayout.class);
    target.tvDiligentLv = Utils.findRequiredViewAsType(source, R.id.tv_diligent_lv, "field 'tvDiligentLv'", TextView.class);
    target.llDiligent = Utils.findRequiredViewAsType(source, R.id.ll_diligent, "field 'llDiligent'", LinearLayout.class);
    // These four views are only click targets, so they are found by id without any cast.
    view = Utils.findRequiredView(source, R.id.item_information, "method 'onViewClicked'");
    itemInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_authentication, "method 'onViewClicked'");
    itemAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_history, "method 'onViewClicked'");
    itemHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_join, "method 'onViewClicked'");
    itemJoinView = view;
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
    UserPageFragment target = this.target;
    // A second unbind call fails here instead of running on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling these fields drops the fragment's references to the destroyed view hierarchy;
    // fragment code that runs afterwards sees null views.
    target.viewPager = null;
    target.imgHeadPortrait = null;
    target.memberLogo = null;
    target.logoVip = null;
    target.logoErudite = null;
    target.logoAuthentication = null;
    target.logoDiligent = null;
    target.tvUserName = null;
    target.tvObligation = null;
    target.tvOverhang = null;
    target.tvWaitReceiving = null;
    target.tvAccomplish = null;
    target.headerBg = null;
    target.orderStatusLayout = null;
    target.tvVipLv = null;
    target.llVip = null;
    target.tvEruditeLv = null;
    target.llErudite = null;
    target.tvDiligentLv = null;
    target.llDiligent = null;

    // Removing each listener cuts the link from the view to the anonymous listener, which holds
    // the fragment as target.
    imgHeadPortraitView.setOnClickListener(null);
    imgHeadPortraitView = null;
    tvObligationView.setOnClickListener(null);
    tvObligationView = null;
    tvOverhangView.setOnClickListener(null);
    tvOverhangView = null;
    tvWaitReceivingView.setOnClickListener(null);
    tvWaitReceivingView = null;
    tvAccomplishView.setOnClickListener(null);
    tvAccomplishView = null;
    itemInformationView.setOnClickListener(null);
    itemInformationView = null;
    itemAuthenticationView.setOnClickListener(null);
    itemAuthenticationView = null;
    itemHistoryView.setOnClickListener(null);
    itemHistoryView = null;
    itemJoinView.setOnClickListener(null);
    itemJoinView = null;
  }
}
