/*
 * Runs the login screen: phone/password sign-in with client-side checks, and WeChat sign-in
 * through SocialApi, whose user data is sent to the presenter as a string map. initViews clears
 * the push alias and builds the presenter and SocialApi. It also prefills the saved phone and,
 * when allowed, the saved password. Every bound click goes through onViewClicked, which picks the
 * action by view id: login, registration, password reset, agreements or the password eye. The
 * presenter's outcome arrives in showLoginResult, which on code 200 opens MainActivity after a
 * short delay and finishes this screen.
 */
package com.selritia.education_android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaeger.library.StatusBarUtil;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.UserInfo;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.config.AppConfig;
import com.selritia.education_android.contract.LoginContract;
import com.selritia.education_android.presenter.LoginPresenter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.SharedPrefsUtil;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.ui.BaseActivity;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * Login screen. Validates phone and password before calling the presenter, and starts third-party
 * login through socialSdk. On code 200 from showLoginResult it opens MainActivity and finishes.
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    boolean initData = true;
    boolean isPasswordValid = true;
    public boolean isAgreementChecked = true;
    /**
     * Each of these three flags is set to true whenever the matching platform's auth completes,
     * fails or is cancelled, once in the callback and again when handler receives the matching
     * message.
     */
    public boolean qqLoginDone = true;
    public boolean weixinLoginDone = true;
    public boolean sinaLoginDone = true;
    /**
     * Message what codes posted to handler, one per platform; handler maps each back to its done
     * flag.
     */
    private final int MSG_QQ_LOGIN = 111;//QQ登录Handler信息常量
    private final int MSG_WEIXIN_LOGIN = 222;//微信登录Handler信息常量
    private final int MSG_SINA_LOGIN = 333;//微博登录Handler信息常量

    @BindView(R.id.phone)
    protected EditText phone;
    @BindView(R.id.password)
    protected EditText password;
    @BindView(R.id.rootview)
    protected PercentLinearLayout rootView;
    @BindView(R.id.login_layout)
    protected PercentRelativeLayout login_layout;
    @BindView(R.id.inputemail)
    protected TextInputLayout login_phone_input;
    @BindView(R.id.inputpassword)
    protected TextInputLayout login_passWord_input;
    @BindView(R.id.view_need_offset)
    protected CoordinatorLayout coordinatorLayout;

    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.layoutInput)
    LinearLayout layoutInput;
    @BindView(R.id.wechat_login)
    TextView wechatLogin;
    @BindView(R.id.user_register)
    TextView userRegister;
    //注册界面
    @BindView(R.id.register_layout)
    PercentRelativeLayout registerLayout;
    @BindView(R.id.reg_phone)
    EditText regPhone;
    @BindView(R.id.reg_inpute_phone)
    TextInputLayout regInputePhone;
    @BindView(R.id.reg_password)
    EditText regPassword;
    @BindView(R.id.reg_inputpassword)
    TextInputLayout regInputpassword;
    @BindView(R.id.reg_verification_code)
    EditText regVerificationCode;
    @BindView(R.id.reg_inpute_verification)
    TextInputLayout regInputeVerification;
    @BindView(R.id.reg_email_sign_in_button)
    Button regEmailSignInButton;
    @BindView(R.id.register_agreement)
    TextView registerAgreement;
    @BindView(R.id.register_agreement_layout)
    LinearLayout registerAgreementLayout;
    @BindView(R.id.login_agreement_layout)
    LinearLayout loginAgreementLayout;
    @BindView(R.id.tv_auth_code)
    TextView tvAuthCode;
    @BindView(R.id.login_agreement)
    TextView loginAgreement;
    @BindView(R.id.login_eye)
    ImageView loginEye;
    /**
     * Built in initViews with this activity passed as both arguments; attemptLogin and
     * uploadThirdPartyUser send their requests through it.
     */
    private LoginPresenter presenter;

    /**
     * Obtained with the application context in initViews; onActivityResult forwards every result
     * to it.
     */
    private SocialApi socialSdk;

    /**
     * Read from the intent extra "type", defaulting to 0; the saved password is prefilled only
     * when it is 0.
     */
    private int loginType;

    /**
     * Starts false, so the first tap on the eye switches the password to plain text.
     */
    private boolean passwordVisible = false;


    InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // Runs first on each entry to this screen, removing the push alias before anything else is
        // set up.
        JPushInterface.deleteAlias(activity,0);
        socialSdk = SocialApi.get(getApplicationContext());
        presenter = new LoginPresenter(this, this);
        // The transparent status bar over coordinatorLayout is applied only from KitKat (API 19)
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(this, coordinatorLayout);
        }
        inputMethodManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        loginType = getIntent().getIntExtra("type", 0);

        // Any touch on the root hides the keyboard and pulls focus off the input fields.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputMethodManager.isActive()) {
                    // The hide runs 100 ms later through a new Handler on the main thread;
                    // peekDecorView returns null while the window has no decor, and the hide is
                    // then skipped.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = getWindow().peekDecorView();
                            if (view != null) {
                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                    }, 100);
                }
                // Making the root focusable and requesting focus takes focus away from phone or
                // password. Returning false leaves the touch unconsumed, so the root's own touch
                // handling still runs.
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                return false;
            }
        });
        // The phone field is always filled from the saved "number", or left empty if none is
        // stored.
        phone.setText(SharedPrefsUtil.getString("number", ""));
        // rememberKey defaults to true when never stored, so a first run still prefills whatever
        // "pwd" holds, or empty if nothing.
        if (SharedPrefsUtil.getBoolean(AppConfig.rememberKey, true) && loginType == 0)
            password.setText(SharedPrefsUtil.getString("pwd", ""));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ids listed in this annotation but without a case below leave the switch without any action.
     */
    @OnClick({R.id.login_agreement, R.id.user_register, R.id.wechat_login, R.id.tv_auth_code, R.id.login_privacy, R.id.forget_password, R.id.email_sign_in_button, R.id.login_eye, R.id.reg_email_sign_in_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_privacy:
                Intent intentPrivacy=new Intent(this, PrivacyAgreementActivity.class);
                startActivity(intentPrivacy);
                break;
            case R.id.login_agreement:
                Intent intent=new Intent(this, AgreemenActivity.class);
                startActivity(intent);
                break;
            // Starts the WeChat OAuth flow; the outcome arrives in the callbacks set up in
            // loginWithPlatform.
            case R.id.wechat_login:
                loginWithPlatform(PlatformType.WEIXIN);
                break;
            case R.id.login_eye:
                // Toggles between visible and masked input and swaps the eye icon to match. Both
                // states need TYPE_CLASS_TEXT combined with their password variation.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    loginEye.setImageResource(R.mipmap.icon_goggle);
                } else {

                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    loginEye.setImageResource(R.mipmap.icon_eyes_closed);
                }
                break;
            // Forgot-password and register open the same RegisterActivity with the typed phone;
            // only the "type" extra differs, 1 here and 0 below.
            case R.id.forget_password:
                Intent forgetPasswordIntent = new Intent(this, RegisterActivity.class);
                forgetPasswordIntent.putExtra("phone", login_phone_input.getEditText().getText().toString());
                forgetPasswordIntent.putExtra("type", 1);
                startActivity(forgetPasswordIntent);
                break;
            case R.id.user_register:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra("phone", login_phone_input.getEditText().getText().toString());
                registerIntent.putExtra("type", 0);
                startActivity(registerIntent);
                break;
            case R.id.email_sign_in_button:
                attemptLogin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        socialSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created during field initialisation on the UI thread, so it runs on the main looper; each
     * platform message just sets that platform's done flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QQ_LOGIN:
                    qqLoginDone = true;
                    break;
                case MSG_WEIXIN_LOGIN:
                    weixinLoginDone = true;
                    break;
                case MSG_SINA_LOGIN:
                    sinaLoginDone = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 调用第三方平台实现授权登录流程
     */
    private void loginWithPlatform(PlatformType platformType) {
        // Each callback switches on the platform type. A platform other than WEIXIN, QQ or SINA_WB
        // matches no case: it gets only the toast on error or cancel, and nothing on complete.
        socialSdk.doOauthVerify(this, platformType, new com.tsy.sdk.social.listener.AuthListener() {

            @Override
            public void onComplete(PlatformType platformType, UserInfo userInfo) {
                // On success the platform's user info goes to the presenter first, then the done
                // flag is set and the matching message posted.
                switch (platformType) {
                    case WEIXIN:
                        uploadThirdPartyUser(1, userInfo);
                        weixinLoginDone = true;
                        handler.sendEmptyMessage(MSG_WEIXIN_LOGIN);
                        break;
                    case QQ:
                        uploadThirdPartyUser(2, userInfo);
                        qqLoginDone = true;
                        handler.sendEmptyMessage(MSG_QQ_LOGIN);
                        break;
                    case SINA_WB:
                        uploadThirdPartyUser(3, userInfo);
                        sinaLoginDone = true;
                        handler.sendEmptyMessage(MSG_SINA_LOGIN);
                        break;
                }
            }

            @Override
            public void onError(PlatformType platformType, final String message) {
                switch (platformType) {
                    case WEIXIN:
                        weixinLoginDone = true;
                        handler.sendEmptyMessage(MSG_WEIXIN_LOGIN);
                        break;
                    case QQ:
                        qqLoginDone = true;
                        handler.sendEmptyMessage(MSG_QQ_LOGIN);
                        break;
                    case SINA_WB:
                        sinaLoginDone = true;
                        handler.sendEmptyMessage(MSG_SINA_LOGIN);
                        break;
                }

                // runOnUiThread runs the toast at once when already on the main thread and
                // otherwise posts it there, so the callback's thread does not matter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showToast(LoginActivity.this, "授权登录错误:" + message);
                    }
                });
            }

            @Override
            public void onCancel(PlatformType platformType) {

                switch (platformType) {
                    case WEIXIN:
                        weixinLoginDone = true;
                        handler.sendEmptyMessage(MSG_WEIXIN_LOGIN);
                        break;
                    case QQ:
                        qqLoginDone = true;
                        handler.sendEmptyMessage(MSG_QQ_LOGIN);
                        break;
                    case SINA_WB:
                        sinaLoginDone = true;
                        handler.sendEmptyMessage(MSG_SINA_LOGIN);
                        break;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showToast(LoginActivity.this, "授权登录取消");
                    }
                });
            }
        });
    }

    /**
     * Builds the string map for a third-party login from the platform UserInfo and hands it to
     * presenter.loginWithParams.
     */
    private void uploadThirdPartyUser(int type, UserInfo userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("userNickname", userInfo.getNickname());
        params.put("openId", userInfo.getOpenId());
        // An http avatar is sent as https; an https, empty or missing one is sent as it is (missing
        // as empty).
        StringBuilder sb = new StringBuilder(userInfo.getAvatar() == null ? "" : userInfo.getAvatar());
        if (sb.indexOf("http:") == 0)
            sb.replace(0, 4, "https");
        params.put("userAvatar", sb.toString());
        // Gender is sent as the string form of userInfo.getGender(), since params only holds strings.
        params.put("userGender",
                userInfo.getGender() + "");
        presenter.loginWithParams(params);
    }

    /**
     * Both fields are checked before returning, so a bad phone and a bad password are flagged and
     * shaken together; presenter.login is called only when no check sets cancel.
     */
    private void attemptLogin() {
        boolean cancel = false;
        String tel = phone.getText().toString();
        String pwd = password.getText().toString();
        // An empty phone and one failing matchesPatternTwo get the same error text.
        if (TextUtils.isEmpty(tel)) {
            login_phone_input.setError(getString(R.string.error_invalid_phone));
            YoYo.with(Techniques.Shake).playOn(login_phone_input);
            cancel = true;
        }
        else if (!StringUtil.matchesPatternTwo(tel)) {
            login_phone_input.setError(getString(R.string.error_invalid_phone));
            YoYo.with(Techniques.Shake).playOn(login_phone_input);
            cancel = true;
        }

        // The password checks stop at the first failure, in this order: empty, then
        // isValidPassword (both show the length error), then matchesPatternOne (shows the general
        // invalid error).
        if (TextUtils.isEmpty(pwd)) {
            login_passWord_input.setError(getString(R.string.error_invalid_password_length));
            YoYo.with(Techniques.Shake).playOn(login_passWord_input);
            cancel = true;
        }
        else if(!TextUtils.isEmpty(pwd) &&  !StringUtil.isValidPassword(pwd)){
            login_passWord_input.setError(getString(R.string.error_invalid_password_length));
            YoYo.with(Techniques.Shake).playOn(login_passWord_input);
            cancel = true;
        }
        else if(!TextUtils.isEmpty(pwd) &&!StringUtil.matchesPatternOne(pwd)){
            login_passWord_input.setError(getString(R.string.error_invalid_password));
            YoYo.with(Techniques.Shake).playOn(login_passWord_input);
            cancel = true;
        }
        if (cancel)
            return;
        // Example: tel "" and pwd "" set both errors, cancel is true and nothing is sent; when
        // every check passes, presenter.login receives the raw text of both fields.
        presenter.login(tel, pwd);
    }

    @Override
    public void showLoginResult(int code, String message) {
        if (code == 200) {
            // new Handler() binds to the calling thread's Looper. After 500 ms it opens
            // MainActivity once, posts UserChangedEvent on RxBus, then finishes this activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, MainActivity.class);
                    AppUtil.startActivityOnce(activity, intent);
                    RxBus.getInstance().post(new UserChangedEvent());
                    finish();
                }
            }, 500);
        } else {
            // Any other code shows the message as a toast and leaves the screen as it is.
            AppUtil.showToast(this, message);
        }
    }
}
