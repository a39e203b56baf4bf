/*
 * Connects RegisterActivity's fields and click handler to the views in its layout: thirteen fields
 * are filled from resource ids, and five views get listeners that call onViewClicked. Three of
 * those five are also fields, so each is looked up once, cast into its field and given a listener.
 * All five clickable views are held here so unbind can detach their listeners before dropping
 * them; unbind works once and then throws.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

import xyz.berial.textinputlayout.TextInputLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on that.
   */
  private RegisterActivity activity;
  private View authCodeView;
  private View emailSignInView;
  private View eyeView;
  /**
   * agreementView and privacyView have no matching activity field; they exist only for their click
   * listeners.
   */
  private View agreementView;
  private View privacyView;

  /**
   * Every lookup is required: an absent id, or a view of the wrong class, throws at once with the
   * quoted field or method description.
   */
  @UiThread public RegisterActivity_ViewBinding(final RegisterActivity activity, View source) {
        this.activity = activity;

        activity.regPhone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'regPhone'", EditText.class);
        activity.regInputePhone = Utils.findRequiredViewAsType(source, R.id.reg_inpute_phone, "field 'regInputePhone'", TextInputLayout.class);
        activity.regPassword = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'regPassword'", EditText.class);
        activity.regInputpassword = Utils.findRequiredViewAsType(source, R.id.reg_inputpassword, "field 'regInputpassword'", TextInputLayout.class);
        activity.regVerificationCode = Utils.findRequiredViewAsType(source, R.id.reg_verification_code, "field 'regVerificationCode'", EditText.class);
        activity.regInputeVerification = Utils.findRequiredViewAsType(source, R.id.reg_inpute_verification, "field 'regInputeVerification'", TextInputLayout.class);
        View view;
    // The description names both the field and the method, so a failure message points at either
    // use of this id.
    view = Utils.findRequiredView(source, R.id.tv_auth_code, "field 'tvAuthCode' and method 'onViewClicked'");
    // castView checks the view already found against TextView instead of doing a second lookup by
    // id.
    activity.tvAuthCode = Utils.castView(view, R.id.tv_auth_code, "field 'tvAuthCode'", TextView.class);
    authCodeView = view;
    // Rapid repeat taps are debounced, so a double tap on the code label reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_email_sign_in_button, "field 'regEmailSignInButton' and method 'onViewClicked'");
    activity.regEmailSignInButton = Utils.castView(view, R.id.reg_email_sign_in_button, "field 'regEmailSignInButton'", TextView.class);
    emailSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Each statement is independent; the order only affects which missing view is reported first.
    activity.viewNeedOffset = Utils.findRequiredViewAsType(source, R.id.view_need_offset, "field 'viewNeedOffset'", CoordinatorLayout.class);
    activity.registerAgreementLayout = Utils.findRequiredViewAsType(source, R.id.register_agreement_layout, "field 'registerAgreementLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.register_eye, "field 'registerEye' and method 'onViewClicked'");
    activity.registerEye = Utils.castView(view, R.id.register_eye, "field 'registerEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.register_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    }

    /**
     * Nulls all thirteen fields, then removes the five listeners, whose anonymous classes hold the
     * activity.
     */
    @CallSuper @Override public void unbind() {
    RegisterActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the guard above.
    this.activity = null;

        activity.regPhone = null;
    activity.regInputePhone = null;
    activity.regPassword = null;
    activity.regInputpassword = null;
    activity.regVerificationCode = null;
    activity.regInputeVerification = null;
    activity.tvAuthCode = null;
    activity.regEmailSignInButton = null;
    activity.viewNeedOffset = null;
    activity.registerAgreementLayout = null;
    activity.registerEye = null;
    activity.toolbarText = null;
    activity.toolbar = null;

        authCodeView.setOnClickListener(null);
    authCodeView = null;
    emailSignInView.setOnClickListener(null);
    emailSignInView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    }
}
