/*
 * Connects SettingActivity to its inflated layout. The constructor looks up seven views and stores
 * them in the activity's fields. It then attaches a debouncing click listener to nine views, and
 * all of them forward to the single onViewClicked method, which tells them apart by id. It keeps
 * its own references to those clickable views so unbind can detach their listeners. unbind works
 * once: afterwards the activity's view fields are null and a second call throws.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private SettingActivity target;

  /**
   * Held only so unbind can remove the listener from each clickable view, since the activity has
   * no fields for these rows.
   */
  private View viewPush;
  private View viewClearCache;
  private View viewVersions;
  private View viewAutoUpdate;
  private View viewHelp;
  private View viewContact;
  private View viewExitLogin;
  private View viewAgreement;
  private View viewPrivacyAgreement;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type. This means a layout change is caught at bind time rather than by a null field later.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersionsName = Utils.findRequiredViewAsType(source, R.id.tv_versions_name, "field 'tvVersionsName'", TextView.class);
    target.imgSwitchPush = Utils.findRequiredViewAsType(source, R.id.img_switch_push, "field 'imgSwitchPush'", ImageView.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.tvVersions = Utils.findRequiredViewAsType(source, R.id.tv_versions, "field 'tvVersions'", TextView.class);
    target.imgSwitchAuto = Utils.findRequiredViewAsType(source, R.id.img_switch_auto, "field 'imgSwitchAuto'", ImageView.class);
    // The description names the target method, so a missing row id points straight at
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_push, "method 'onViewClicked'");
    viewPush = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap does not, for example, flip a switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_versions, "method 'onViewClicked'");
    viewVersions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_update, "method 'onViewClicked'");
    viewAutoUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The logout target is a text view rather than a row, but it shares the same handler.
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'onViewClicked'");
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'onViewClicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_agreement, "method 'onViewClicked'");
    viewPrivacyAgreement = view;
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
    SettingActivity target = this.target;
    // Guards against a second unbind. The target is read into a local first so its fields can
    // still be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from holding the old view tree; any later use of
    // them in the activity will hit a NullPointerException.
    target.toolbarText = null;
    target.toolbar = null;
    target.tvVersionsName = null;
    target.imgSwitchPush = null;
    target.tvClearCache = null;
    target.tvVersions = null;
    target.imgSwitchAuto = null;

    // Each listener is removed before the reference is dropped so the views no longer call back
    // into the activity.
    viewPush.setOnClickListener(null);
    viewPush = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewVersions.setOnClickListener(null);
    viewVersions = null;
    viewAutoUpdate.setOnClickListener(null);
    viewAutoUpdate = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewPrivacyAgreement.setOnClickListener(null);
    viewPrivacyAgreement = null;
  }
}
