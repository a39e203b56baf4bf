/*
 * Connects the fourteen @BindView fields of OwerCommentActivity to the views of a layout and
 * releases them again. The constructor finds each view in source by id, checks its type and stores
 * it on the activity; unbind sets the same fourteen fields back to null. A binding holds the
 * activity until unbind, which can run only once. vp_news and scv must be a MyViewPager and a
 * FixationScrollView in the layout, since the lookups request those types.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.view.FixationScrollView;
import com.selritia.education_android.ui.widget.MyViewPager;

public class OwerCommentActivity_ViewBinding implements Unbinder {
  private OwerCommentActivity target;

  /**
   * Each lookup is required: an id missing from the layout, or a view of another type, fails here
   * rather than leaving a field null. The quoted description names the field in that failure's
   * message.
   */
  @UiThread
  public OwerCommentActivity_ViewBinding(OwerCommentActivity target, View source) {
    this.target = target;

    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgHeadPortrait = Utils.findRequiredViewAsType(source, R.id.img_head_portrait, "field 'imgHeadPortrait'", ImageView.class);
    target.memberLogo = Utils.findRequiredViewAsType(source, R.id.member_logo, "field 'memberLogo'", ImageView.class);
    target.logoVip = Utils.findRequiredViewAsType(source, R.id.logo_vip, "field 'logoVip'", ImageView.class);
    target.logoErudite = Utils.findRequiredViewAsType(source, R.id.logo_erudite, "field 'logoErudite'", ImageView.class);
    target.logoAuthentication = Utils.findRequiredViewAsType(source, R.id.logo_authentication, "field 'logoAuthentication'", ImageView.class);
    target.logoDiligent = Utils.findRequiredViewAsType(source, R.id.logo_diligent, "field 'logoDiligent'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.tabSelector = Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'tabSelector'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'viewPager'", MyViewPager.class);
    target.scv = Utils.findRequiredViewAsType(source, R.id.scv, "field 'scv'", FixationScrollView.class);
    target.tabSelector2 = Utils.findRequiredViewAsType(source, R.id.tab_selector2, "field 'tabSelector2'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a second call finds null and
    // throws IllegalStateException.
    OwerCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's, so that no view stays referenced from the activity
    // after unbind.
    target.toolbarText = null;
    target.toolbar = null;
    target.imgHeadPortrait = null;
    target.memberLogo = null;
    target.logoVip = null;
    target.logoErudite = null;
    target.logoAuthentication = null;
    target.logoDiligent = null;
    target.tvUserName = null;
    target.headerLayout = null;
    target.tabSelector = null;
    target.viewPager = null;
    target.scv = null;
    target.tabSelector2 = null;
  }
}
