/*
 * Robolectric tests that drive the launcher, login, register, password-reset and agreement screens
 * against a BackendServer listening on the port taken from UrlConfig. Every test gets its own
 * server: @Before first clears the state earlier tests left in this JVM, and @After stops the
 * server. Each screen is built with Robolectric.buildActivity. Navigation is checked through the
 * Intent that a screen records as its next started activity, and the test then builds the target
 * screen from that Intent itself. Server answers arrive on other threads, so the tests wait
 * through TestSupport.waitFor, which keeps idling the main looper until a condition holds.
 */
package com.selritia.education_android;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.activity.AgreemenActivity;
import com.selritia.education_android.ui.activity.LoginActivity;
import com.selritia.education_android.ui.activity.PrivacyAgreementActivity;
import com.selritia.education_android.ui.activity.ProductDetailsActivity;
import com.selritia.education_android.ui.activity.RegisterActivity;
import com.selritia.education_android.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.idleFor;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and sign-in jobs: the launcher, phone and WeChat login, register / reset password,
 * the agreement pages and the password eye, against the backend stand-in on UrlConfig's port.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private BackendServer backend;

    @Before
    public void startBackend() {
        // Runs before any screen is built, so no screen here finds a user, bus subscriber or
        // debounce state from an earlier test.
        TestSupport.isolate();
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        // The next test binds the same port from UrlConfig, so this server must be stopped even
        // when the test failed.
        backend.stop();
    }

    @Test
    public void startWithoutStoredUserShowsLogin() {
        // No user is stored after isolate(), so setup() is expected to make MainActivity finish
        // itself and start LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(main.isFinishing());
        // nextStarted takes the recorded Intent out of the queue and checks its class; the login
        // screen is then built from that Intent, as the system would build it.
        Intent next = nextStarted(main, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void phoneLoginStopsAtItsChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Even with both fields filled, this phone and password still get the invalid-phone and
        // invalid-password errors. With both fields empty (below), the password error changes to
        // the length message.
        type(login, R.id.phone, "13800138000");
        type(login, R.id.password, "secret123");
        click(login, R.id.email_sign_in_button);
        assertEquals(login.getString(R.string.error_invalid_phone), shownError(login, R.id.inputemail));
        assertEquals(login.getString(R.string.error_invalid_password), shownError(login, R.id.inputpassword));

        type(login, R.id.phone, "");
        type(login, R.id.password, "");
        click(login, R.id.email_sign_in_button);
        assertEquals(login.getString(R.string.error_invalid_phone), shownError(login, R.id.inputemail));
        assertEquals(login.getString(R.string.error_invalid_password_length), shownError(login, R.id.inputpassword));
        // No stored user and no started screen show that the login stopped at these checks and
        // never reached the server.
        assertNull(AppUtil.getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatLoginStoresUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The WeChat sign-in answers on another thread; waitFor keeps running the main looper
        // until AppUtil holds the saved user.
        click(login, R.id.wechat_login);
        waitFor(() -> AppUtil.getUser() != null);
        User user = AppUtil.getUser();
        assertTrue(user.getUserNickname().startsWith("weixin_"));
        // the platform gave no avatar
        assertEquals("", user.getUserAvatar());
        // The code is the credential that TestSupport.codeApi sends for the signed-in user, so it
        // must be stored with the user.
        assertNotNull(user.getCode());

        // The switch to MainActivity comes only after this idle. idleFor(Duration) moves the
        // looper's own clock forward by two seconds and runs whatever becomes due; it does not
        // wait in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void startWithStoredUserStaysOnMain() {
        // Goes through the real weChatLogin request and saves the user as LoginActivity does, so
        // MainActivity finds a stored user and stays open.
        TestSupport.signIn("stored-user-open-id");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the pages load with the stored user's code; a refused code would send it to login
        idleFor(1500);

        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Four tabs, with the first page's title in the toolbar, show that MainActivity built its
        // pages instead of leaving for login.
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tab_selector)).getTabCount());
        assertEquals("课程", text(main, R.id.toolbar_text));
        // Takes this screen through pause, stop and destroy inside the test. The other screens in
        // this class stay alive, and isolate() drops the bus they subscribed to.
        controller.pause().stop().destroy();
    }

    @Test
    public void storeHomeFromProductDetailsSwitchesMainToStore() {
        // A signed-in user keeps MainActivity open, so its pager exists for the product page to
        // switch.
        TestSupport.signIn("store-home-open-id");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(main, ProductDetailsActivity.class).putExtra("id", 1)).setup().get();

        // The store-home button acts on the MainActivity instance that already exists: the checks
        // below read its pager and toolbar, not those of a new screen. The button also starts
        // MainActivity and finishes the details screen.
        click(details, R.id.tv_store_home);

        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals("商城", text(main, R.id.toolbar_text));
        nextStarted(details, MainActivity.class);
        assertTrue(details.isFinishing());
    }

    @Test
    public void registerAndResetPasswordChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link's Intent is used without a class check; nextStarted is not called
        // here.
        click(login, R.id.user_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("注册", text(register, R.id.toolbar_text));

        // Submitting with every field empty shows three errors at once. The phone error sits in
        // its TextInputLayout and is read with shownError. The code and password errors are set on
        // the EditTexts themselves, so they are read with getError().
        click(register, R.id.reg_email_sign_in_button);
        assertEquals(register.getString(R.string.error_invalid_phone), shownError(register, R.id.reg_inpute_phone));
        assertEquals(register.getString(R.string.error_invalid_checkCode),
                ((EditText) register.findViewById(R.id.reg_verification_code)).getError().toString());
        assertEquals(register.getString(R.string.error_invalid_password_length),
                ((EditText) register.findViewById(R.id.reg_password)).getError().toString());

        // Asking for a code without a phone only shows a toast; the server is not called.
        click(register, R.id.tv_auth_code);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        type(register, R.id.reg_phone, "13800138001");
        click(register, R.id.tv_auth_code);
        // Waits for two things: the server has recorded an SMS code for this number (smsCode stays
        // null until then), and the button is disabled while its countdown runs.
        waitFor(() -> backend.smsCode("13800138001") != null && !register.findViewById(R.id.tv_auth_code).isEnabled());
        // the countdown's thread counts the first second off
        waitFor(() -> text(register, R.id.tv_auth_code).startsWith("重新发送"));

        // Password reset reuses RegisterActivity. The phone typed on the login screen is carried
        // over, and the screen changes its title and button text and hides the agreement row.
        type(login, R.id.phone, "13800138001");
        click(login, R.id.forget_password);
        RegisterActivity resetScreen = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("13800138001", text(resetScreen, R.id.reg_phone));
        assertEquals("忘记密码", text(resetScreen, R.id.toolbar_text));
        assertEquals("确定", text(resetScreen, R.id.reg_email_sign_in_button));
        assertEquals(View.GONE, resetScreen.findViewById(R.id.register_agreement_layout).getVisibility());
        // The prefilled number gets the same invalid-phone error it got on the login screen; the
        // message is read from the register screen's resources, which give the same string.
        click(resetScreen, R.id.reg_email_sign_in_button);
        assertEquals(register.getString(R.string.error_invalid_phone), shownError(resetScreen, R.id.reg_inpute_phone));
    }

    @Test
    public void agreementPagesOpenFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Both links start their screens from the same login activity. nextStarted removes each
        // Intent as it reads it, so the second check sees only the privacy screen's start.
        click(login, R.id.login_agreement);
        Intent agreement = nextStarted(login, AgreemenActivity.class);
        AgreemenActivity agreementScreen = Robolectric.buildActivity(AgreemenActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(agreementScreen, R.id.toolbar_text));

        click(login, R.id.login_privacy);
        Intent privacy = nextStarted(login, PrivacyAgreementActivity.class);
        PrivacyAgreementActivity privacyScreen = Robolectric.buildActivity(PrivacyAgreementActivity.class, privacy).setup().get();
        assertEquals("隐私协议", text(privacyScreen, R.id.toolbar_text));
    }

    @Test
    public void passwordEyeTogglesInputType() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.password);

        // Each click flips the variation between visible password and hidden password;
        // TYPE_CLASS_TEXT is kept in both states.
        click(login, R.id.login_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(login, R.id.login_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // The register screen has its own eye; one click is enough to show it switches to visible.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.register_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) register.findViewById(R.id.reg_password)).getInputType());
    }

    /**
     * Sets the text directly; text watchers run, but no key events or focus changes happen.
     */
    private static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The error text the TextInputLayout shows under its field (null when none shows). */
    private static String shownError(android.app.Activity activity, int layoutId) {
        // Looks only at the layout's direct children and returns the first visible plain TextView;
        // an error view nested deeper would give null.
        ViewGroup layout = activity.findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // EditText is itself a TextView, so it must be left out, or the field's typed text
            // would be returned in place of the error.
            if (child instanceof TextView && !(child instanceof EditText) && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }
}
