/*
 * Finds each view that AuthenticationActivity's annotated fields name in the source view, assigns
 * it, and routes clicks on the five image slots and the confirm button to onViewClicked. The
 * clickable views are also kept in fields of their own. unbind needs them to detach the listeners
 * after it has nulled the activity's fields, and the confirm button has no activity field at all.
 * unbind works once; a second call throws.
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

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private AuthenticationActivity target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View identityCard1View;
  private View identityCard2View;
  private View businessLicenseView;
  private View store1View;
  private View store2View;
  private View confirmView;

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or has the wrong type, the lookup throws, naming the field in its
    // message.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", EditText.class);
    // Clickable views are looked up as plain Views and then cast, so one lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.img_identity_card1, "field 'imgIdentityCard1' and method 'onViewClicked'");
    target.imgIdentityCard1 = Utils.castView(view, R.id.img_identity_card1, "field 'imgIdentityCard1'", ImageView.class);
    identityCard1View = view;
    // The debouncing listener ignores a click arriving before the previous one is handled, so a
    // double tap opens one picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_identity_card2, "field 'imgIdentityCard2' and method 'onViewClicked'");
    target.imgIdentityCard2 = Utils.castView(view, R.id.img_identity_card2, "field 'imgIdentityCard2'", ImageView.class);
    identityCard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_business_license, "field 'imgBusinessLicense' and method 'onViewClicked'");
    target.imgBusinessLicense = Utils.castView(view, R.id.img_business_license, "field 'imgBusinessLicense'", ImageView.class);
    businessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_store1, "field 'imgStore1' and method 'onViewClicked'");
    target.imgStore1 = Utils.castView(view, R.id.img_store1, "field 'imgStore1'", ImageView.class);
    store1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_store2, "field 'imgStore2' and method 'onViewClicked'");
    target.imgStore2 = Utils.castView(view, R.id.img_store2, "field 'imgStore2'", ImageView.class);
    store2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm view only gets a listener; the activity has no field for it, so this class holds
    // the only reference used to detach it.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    AuthenticationActivity target = this.target;
    // The check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.tvStoreName = null;
    target.imgIdentityCard1 = null;
    target.imgIdentityCard2 = null;
    target.imgBusinessLicense = null;
    target.imgStore1 = null;
    target.imgStore2 = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds
    // target.
    identityCard1View.setOnClickListener(null);
    identityCard1View = null;
    identityCard2View.setOnClickListener(null);
    identityCard2View = null;
    businessLicenseView.setOnClickListener(null);
    businessLicenseView = null;
    store1View.setOnClickListener(null);
    store1View = null;
    store2View.setOnClickListener(null);
    store2View = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
