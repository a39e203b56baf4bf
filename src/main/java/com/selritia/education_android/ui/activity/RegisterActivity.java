/*
 * Validates phone, verification code and password on the device before handing them to
 * RegisterPresenter, showing a field error and a shake animation for each bad input. In initViews,
 * the intent's extras set the title, button text, password hint and agreement row, and may prefill
 * the phone. Tapping the code label asks the presenter for a code. A successful send starts a
 * 60-second countdown: a background thread decrements countdownSeconds and posts ticks that
 * messageHandler turns into label text on the main thread. A successful submit closes the screen.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaeger.library.StatusBarUtil;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.RegisterContract;
import com.selritia.education_android.presenter.RegisterPresenter;
import com.selritia.education_android.util.LogUtil;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.ui.BaseActivity;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * One screen serves both sign-up and password reset, chosen by the "type" extra. Results arrive
 * through the RegisterView callbacks.
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView{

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
    /**
     * The label text doubles as state: requestAuthCode asks for a code only while it reads exactly
     * 获取验证码, so the countdown text blocks repeat requests.
     */
    @BindView(R.id.tv_auth_code)
    TextView tvAuthCode;
    @BindView(R.id.reg_email_sign_in_button)
    TextView regEmailSignInButton;
    @BindView(R.id.view_need_offset)
    CoordinatorLayout viewNeedOffset;
    @BindView(R.id.register_agreement_layout)
    LinearLayout registerAgreementLayout;
    @BindView(R.id.register_eye)
    ImageView registerEye;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Flipped by each eye tap; false selects the masked password input type.
     */
    private boolean passwordVisible = false;

    private RegisterPresenter presenter;
    /**
     * Written by the countdown thread and by onDestroy, and read by messageHandler; 0 means no
     * countdown is running.
     */
    private int countdownSeconds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * register= 0 设置注册  否则修改密码
     */
    private int registerType;


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Reads the type extra, defaulting to 0, before anything depends on it. Type 1 gets the reset
     * labels. Any other non-zero type shows the reset title but keeps the layout's own button
     * text, hint and agreement visibility.
     */
    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            StatusBarUtil.setTransparentForImageView(this, viewNeedOffset);

        registerType = getIntent().getIntExtra("type", 0);

        // Empties the toolbar's own title so only toolbarText shows one.
        toolbar.setTitle("");
        if(registerType==0)
            toolbarText.setText("注册");
        else
            toolbarText.setText("忘记密码");
        // 255 is full opacity, so the toolbar background is drawn solid.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The activity is passed for both constructor arguments.
        presenter = new RegisterPresenter(this, this);//启动Presenter对象的方法

        String phone = getIntent().getStringExtra("phone");

        // A missing or empty phone extra leaves the field as the layout defines it.
        if (!StringUtil.isNullOrEmpty(phone)) {
            regPhone.setText(phone);
        }


        if (registerType == 0) {
            registerAgreementLayout.setVisibility(LinearLayout.VISIBLE);

            regEmailSignInButton.setText("注册");
            regInputpassword.setHint(getResources().getString(R.string.prompt_register_password));
        } else if (registerType == 1) {

            registerAgreementLayout.setVisibility(LinearLayout.GONE);
            regEmailSignInButton.setText("确定");
            regInputpassword.setHint(getResources().getString(R.string.prompt_register_rpassword));
        }

    }



    @OnClick({R.id.tv_auth_code, R.id.reg_email_sign_in_button, R.id.register_agreement, R.id.register_eye, R.id.register_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_auth_code:
                requestAuthCode();
                break;
            case R.id.reg_email_sign_in_button:
                submitRegistration();
                break;
            //显示密码开关
            case R.id.register_eye:
                // Switching the input type shows or masks the typed password, and the icon is
                // swapped to match the new state.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    regPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    registerEye.setImageResource(R.mipmap.icon_goggle);
                } else {
                    regPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    registerEye.setImageResource(R.mipmap.icon_eyes_closed);
                }
                LogUtil.warn("tag","ClickedDefault");
                break;
            case R.id.register_agreement:
                startActivity(new Intent(RegisterActivity.this, AgreemenActivity.class));
                break;
            case R.id.register_privacy:
                startActivity(new Intent(RegisterActivity.this, PrivacyAgreementActivity.class));
                break;
            default:
                LogUtil.warn("tag","ClickedDefault");
        }
    }

    /**
     * 数据请求验证码
     */
    private void requestAuthCode() {
        String phone = regPhone.getText().toString();


        // An empty phone only shows a toast; its format is not checked here, unlike in
        // submitRegistration.
        if (StringUtil.isNullOrEmpty(phone)) {
            AppUtil.showToast(this, "请输入手机号！");
            return;
        }

        // During a countdown the text differs and the tap does nothing; for example, one second
        // in, it reads 重新发送59 followed by the second unit.
        if(tvAuthCode.getText().toString().equals("获取验证码")){
            presenter.sendCode(phone);
        }
    }


    /**
     *提交注册
     */
    private void submitRegistration() {

        String contentPhone = regPhone.getText().toString();
        String contentPassword = regPassword.getText().toString();
        String contentVerification = regVerificationCode.getText().toString();

        // All three fields are checked before returning, so every invalid field shows its error
        // and shake together.
        boolean error = false;


        // 都初始化为不显示错误对话框
        regInputePhone.setError(null);
        regPassword.setError(null);
        regVerificationCode.setError(null);

        // Empty and badly formed phones share one message; matchesPatternTwo decides the format.
        if (TextUtils.isEmpty(contentPhone)) {
            regInputePhone.setError(getString(R.string.error_invalid_phone));
            error = true;
            YoYo.with(Techniques.Shake).playOn(regInputePhone);
        } else if (!StringUtil.matchesPatternTwo(contentPhone)) {
            regInputePhone.setError(getString(R.string.error_invalid_phone));
            error = true;
            YoYo.with(Techniques.Shake).playOn(regInputePhone);
        }
        if (TextUtils.isEmpty(contentVerification)) {
            regVerificationCode.setError(getString(R.string.error_invalid_checkCode));//验证码错误
            error = true;
            YoYo.with(Techniques.Shake).playOn(regVerificationCode);
        }
        // The else-if chain reports only the first failing password rule: emptiness, then
        // isValidPassword with the length message, then matchesPatternOne with the general
        // message.
        if (TextUtils.isEmpty(contentPassword)) {
            regPassword.setError(getString(R.string.error_invalid_password_length));
            error = true;
            YoYo.with(Techniques.Shake).playOn(regPassword);
        } else if (!TextUtils.isEmpty(contentPassword) && !StringUtil.isValidPassword(contentPassword)) {
            regPassword.setError(getString(R.string.error_invalid_password_length));
            error = true;
            YoYo.with(Techniques.Shake).playOn(regPassword);
        } else if (!TextUtils.isEmpty(contentPassword) && !StringUtil.matchesPatternOne(contentPassword)) {
            regPassword.setError(getString(R.string.error_invalid_password));
            error = true;
            YoYo.with(Techniques.Shake).playOn(regPassword);
        }

        if (error) {

            return;
        }
        // Type 0 registers. Any other type sends the same three values to updatePassword.
        if (registerType == 0) {
            presenter.register(contentPhone, contentPassword, contentVerification);
        } else {
            presenter.updatePassword(contentPhone, contentPassword, contentVerification);
        }

    }


    @Override
    public void showResult(int code, String message) {
        AppUtil.showToast(this, message);
        // Any code other than 200 leaves the screen open after the toast, so the user can correct
        // the input.
        if (code == 200) {
            finish();
        }
    }

    @Override
    public void showCodeSent(int code, String message) {
        AppUtil.showToast(this, message);
        // Only a 200 reply starts the countdown, so after a failed send the label stays clickable.
        if (code == 200) {
            startCountdown();
        }
    }

    /**
     * Every countdown change to tvAuthCode goes through this handler; messages with what 123 are
     * the one-second ticks posted by startCountdown.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message mssage) {
            super.handleMessage(mssage);
            if (mssage.what == 123) {
                try {
                    // At 0 the label is re-enabled and reset to auth_code, ending the countdown
                    // display; otherwise it shows the remaining seconds.
                    if (countdownSeconds == 0) {
                        tvAuthCode.setEnabled(true);
                        tvAuthCode.setText(getResources().getString(R.string.auth_code));

                    } else {
                        tvAuthCode.setText("重新发送" + countdownSeconds + getResources().getString(R.string.second));
                    }
                } catch (Exception e) {
                    // 忽略
                }
            }
        }
    };

    /**
     * Disables the label, sets the count to 60, then ticks once per second. After the first sleep
     * the count is 59 and a tick is posted; after the sixtieth it is 0, the loop ends and the
     * handler restores the label.
     */
    private void startCountdown() {
        tvAuthCode.setEnabled(false);
        countdownSeconds = 60;
        new Thread(() -> {
            while (countdownSeconds > 0) {

                try {
                    Thread.sleep(1000);
                    // Rechecked after sleeping because onDestroy may set the count to 0 in the
                    // meantime. This keeps it from going below 0 and stops ticks after the
                    // activity is gone.
                    if (countdownSeconds > 0) {
                        countdownSeconds--;
                        messageHandler.sendEmptyMessage(123);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown thread and drops its pending label updates.
        countdownSeconds = 0;
        messageHandler.removeMessages(123);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so nothing falls through to the base handling; only home
        // triggers back navigation.
        return true;
    }

}
