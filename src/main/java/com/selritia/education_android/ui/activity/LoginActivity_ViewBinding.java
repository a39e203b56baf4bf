/*
 * Connects LoginActivity's fields and click handling to the inflated layout, and later undoes
 * that. The constructor looks up each view by id in source, checks and casts it to the field's
 * type, and stores it in the target. Views that take clicks also get a debounced listener that
 * calls target.onViewClicked, and are kept here. unbind must follow construction and run only
 * once: it clears every target field, then removes each stored listener. Between these two calls
 * the activity's fields hold live views.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selritia.education_android.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * Holds the target plus one reference per clickable view, because unbind needs those references to
 * remove the listeners after the target's fields are cleared.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null marks the bindings as released.
   */
  private LoginActivity target;

  private View wechatLoginView;

  private View userRegisterView;

  private View regEmailSignInButtonView;

  private View tvAuthCodeView;

  private View loginAgreementView;

  private View loginEyeView;

  /**
   * The last three clickable views have no field in LoginActivity, so these references are the
   * only place they are kept for unbind.
   */
  private View emailSignInButtonView;

  private View forgetPasswordView;

  private View loginPrivacyView;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong type
   * stops construction with an exception whose message uses the description string to name the
   * field or method.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields are found and cast in one step; the description string appears only in the
    // failure message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.view_need_offset, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootView'", PercentLinearLayout.class);
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", PercentRelativeLayout.class);
    target.login_phone_input = Utils.findRequiredViewAsType(source, R.id.inputemail, "field 'login_phone_input'", TextInputLayout.class);
    target.login_passWord_input = Utils.findRequiredViewAsType(source, R.id.inputpassword, "field 'login_passWord_input'", TextInputLayout.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layoutInput, "field 'layoutInput'", LinearLayout.class);
    // A view that is both a field and a click target is found first, cast separately into the
    // field, stored for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'wechatLogin' and method 'onViewClicked'");
    target.wechatLogin = Utils.castView(view, R.id.wechat_login, "field 'wechatLogin'", TextView.class);
    wechatLoginView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks and forwards the rest to
    // onViewClicked, which chooses what to do from v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register, "field 'userRegister' and method 'onViewClicked'");
    target.userRegister = Utils.castView(view, R.id.user_register, "field 'userRegister'", TextView.class);
    userRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Register-layout fields are bound for lookup only; none of these views gets a listener here.
    target.registerLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'registerLayout'", PercentRelativeLayout.class);
    target.regPhone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'regPhone'", EditText.class);
    target.regInputePhone = Utils.findRequiredViewAsType(source, R.id.reg_inpute_phone, "field 'regInputePhone'", TextInputLayout.class);
    target.regPassword = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'regPassword'", EditText.class);
    target.regInputpassword = Utils.findRequiredViewAsType(source, R.id.reg_inputpassword, "field 'regInputpassword'", TextInputLayout.class);
    target.regVerificationCode = Utils.findRequiredViewAsType(source, R.id.reg_verification_code, "field 'regVerificationCode'", EditText.class);
    target.regInputeVerification = Utils.findRequiredViewAsType(source, R.id.reg_inpute_verification, "field 'regInputeVerification'", TextInputLayout.class);
    // The register button and the auth-code text also route to onViewClicked, which receives them
    // like any other click.
    view = Utils.findRequiredView(source, R.id.reg_email_sign_in_button, "field 'regEmailSignInButton' and method 'onViewClicked'");
    target.regEmailSignInButton = Utils.castView(view, R.id.reg_email_sign_in_button, "field 'regEmailSignInButton'", Button.class);
    regEmailSignInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.registerAgreement = Utils.findRequiredViewAsType(source, R.id.register_agreement, "field 'registerAgreement'", TextView.class);
    target.registerAgreementLayout = Utils.findRequiredViewAsType(source, R.id.register_agreement_layout, "field 'registerAgreementLayout'", LinearLayout.class);
    target.loginAgreementLayout = Utils.findRequiredViewAsType(source, R.id.login_agreement_layout, "field 'loginAgreementLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_auth_code, "field 'tvAuthCode' and method 'onViewClicked'");
    target.tvAuthCode = Utils.castView(view, R.id.tv_auth_code, "field 'tvAuthCode'", TextView.class);
    tvAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement, "field 'loginAgreement' and method 'onViewClicked'");
    target.loginAgreement = Utils.castView(view, R.id.login_agreement, "field 'loginAgreement'", TextView.class);
    loginAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_eye, "field 'loginEye' and method 'onViewClicked'");
    target.loginEye = Utils.castView(view, R.id.login_eye, "field 'loginEye'", ImageView.class);
    loginEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Found only to attach the listener; there is no field to fill for this view.
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "method 'onViewClicked'");
    emailSignInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_privacy, "method 'onViewClicked'");
    loginPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * CallSuper requires any overriding unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is copied to a local and then nulled, so a second call finds null and throws;
    // unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.coordinatorLayout = null;
    target.phone = null;
    target.password = null;
    target.rootView = null;
    target.login_layout = null;
    target.login_phone_input = null;
    target.login_passWord_input = null;
    target.viewDivider = null;
    target.layoutInput = null;
    target.wechatLogin = null;
    target.userRegister = null;
    target.registerLayout = null;
    target.regPhone = null;
    target.regInputePhone = null;
    target.regPassword = null;
    target.regInputpassword = null;
    target.regVerificationCode = null;
    target.regInputeVerification = null;
    target.regEmailSignInButton = null;
    target.registerAgreement = null;
    target.registerAgreementLayout = null;
    target.loginAgreementLayout = null;
    target.tvAuthCode = null;
    target.loginAgreement = null;
    target.loginEye = null;

    // Removing each listener drops the view's path back to the target through the listener, then
    // the stored view reference is released.
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    userRegisterView.setOnClickListener(null);
    userRegisterView = null;
    regEmailSignInButtonView.setOnClickListener(null);
    regEmailSignInButtonView = null;
    tvAuthCodeView.setOnClickListener(null);
    tvAuthCodeView = null;
    loginAgreementView.setOnClickListener(null);
    loginAgreementView = null;
    loginEyeView.setOnClickListener(null);
    loginEyeView = null;
    emailSignInButtonView.setOnClickListener(null);
    emailSignInButtonView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginPrivacyView.setOnClickListener(null);
    loginPrivacyView = null;
  }
}
