/*
 * Robolectric tests that walk the user's own screens end to end against a local backend server.
 * Each test signs in, or signs in by phone, through helpers from TestSupport and MineSteps. It
 * then drives the screens by clicks, picked files and dialog choices, and checks results on the
 * server through call and serverUser as well as in the stored user, toasts and started activities.
 * Steps inside a test depend on order: a later step reads what an earlier one stored, such as the
 * reloaded certification or the version fetched for the update screen. The HeldIo executor
 * replaces RxJava's io scheduler so a download request can be held back while the test taps
 * cancel.
 */
package com.selritia.education_android.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.model.Bean.Version;
import com.selritia.education_android.ui.activity.AgreemenActivity;
import com.selritia.education_android.ui.activity.AuthenticationActivity;
import com.selritia.education_android.ui.activity.CommissionActivity;
import com.selritia.education_android.ui.activity.CommissionWithdrawActivity;
import com.selritia.education_android.ui.activity.CourseManageActivity;
import com.selritia.education_android.ui.activity.LoginActivity;
import com.selritia.education_android.ui.activity.MedalRulesActivity;
import com.selritia.education_android.ui.activity.MoneyRechargeActivity;
import com.selritia.education_android.ui.activity.OrderManagementActivity;
import com.selritia.education_android.ui.activity.PrepaidMembersActivity;
import com.selritia.education_android.ui.activity.PrivacyAgreementActivity;
import com.selritia.education_android.ui.activity.SettingActivity;
import com.selritia.education_android.ui.activity.UpLoadApkActivity;
import com.selritia.education_android.ui.activity.UserFormationActivity;
import com.selritia.education_android.ui.fragment.CommissionListFragment;
import com.selritia.education_android.ui.fragment.UserPageFragment;
import com.selritia.education_android.ui.fragment.WithdrawListFragment;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static com.selritia.education_android.TestSupport.choose;
import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.download;
import static com.selritia.education_android.TestSupport.findText;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.idleFor;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static com.selritia.education_android.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine jobs (issue 7): the user tab, profile, recharge, withdraw, commission and invite,
 * certification, settings and update, each reached from MainActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Started before and stopped after every test, so no test sees another's users, payments or
     * files.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        // Granted up front so the call rows start ACTION_CALL directly and the file and storage
        // steps are not held up by permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // ------------------------------------------------------------------ 1. the mine tab

    @Test
    public void mineTabShowsUserAndOpensItsScreens() {
        User user = TestSupport.signIn("mine-tab");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tab_selector)).getTabAt(3).select();
        idle();
        assertEquals("我的", text(main, R.id.toolbar_text));
        View page = fragment(main, UserPageFragment.class).getView();
        assertEquals(user.getUserNickname(), text(page, R.id.tv_user_name));
        ViewPager cards = page.findViewById(R.id.viewPager);
        assertEquals(4, cards.getAdapter().getCount());

        // the rows
        assertOpens(main, page, R.id.item_information, UserFormationActivity.class);
        assertOpens(main, page, R.id.item_authentication, AuthenticationActivity.class);
        assertOpens(main, page, R.id.item_history, CourseManageActivity.class);
        click(page.findViewById(R.id.tv_wait_receiving));
        Intent orders = nextStarted(main, OrderManagementActivity.class);
        // The wait-receiving shortcut opens order management on page 3.
        assertEquals(3, orders.getIntExtra("currentItem", 0));
        click(page.findViewById(R.id.item_join));
        // The join row places a call, so only the intent's action is checked.
        assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());

        // the card buttons: membership (first card), certification (enterprise card), rules
        cards.setCurrentItem(0);
        idle();
        assertOpens(main, cards.getChildAt(0), R.id.bt_left, PrepaidMembersActivity.class);
        // The enterprise card is found by its left-button label, because its position in the pager
        // is not fixed here.
        View enterprise = cardWithLeftButton(cards, main.getString(R.string.card_bt_left2));
        assertOpens(main, enterprise, R.id.bt_left, AuthenticationActivity.class);
        click(cards.getChildAt(0).findViewById(R.id.bt_right));
        nextStarted(main, MedalRulesActivity.class);

        // a changed stored user shows after UserChangedEvent
        user.setUserNickname("new name");
        AppUtil.saveUser(user);
        RxBus.getInstance().post(new UserChangedEvent());
        idle();
        assertEquals("new name", text(fragment(main, UserPageFragment.class).getView(), R.id.tv_user_name));

        // the page's view may be taken down and built again (as a pager detaches and attaches it)
        Fragment userPage = fragment(main, UserPageFragment.class);
        // commitNow applies each change at once, so the event posted next meets a page with no
        // view.
        main.getSupportFragmentManager().beginTransaction().detach(userPage).commitNow();
        RxBus.getInstance().post(new UserChangedEvent()); // no view to draw on meanwhile
        main.getSupportFragmentManager().beginTransaction().attach(userPage).commitNow();
        // The rebuilt view must show the stored name without another event.
        assertEquals("new name", text(userPage.getView(), R.id.tv_user_name));
        // the rebuilt page's card button opens its screen once
        idle();
        click(((ViewPager) userPage.getView().findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.bt_right));
        nextStarted(main, MedalRulesActivity.class);
        // Null after the one expected start shows a single tap on the rebuilt page started the
        // screen only once.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Destroying the activity ends the page's bus subscriptions before the next test.
        controller.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ 2. profile

    @Test
    public void profileChangesAvatarNicknamePhoneAndBindsAccounts() throws Exception {
        // with no user stored the screen opens all the same
        assertFalse(Robolectric.buildActivity(UserFormationActivity.class).setup().get().isFinishing());
        signInByPhone(backend, "13900000001");
        UserFormationActivity profile = Robolectric.buildActivity(UserFormationActivity.class).setup().get();
        assertEquals("请绑定微信", text(profile, R.id.tv_wechat));
        assertEquals("请绑定支付宝", text(profile, R.id.tv_ali));

        // nickname
        click(profile.findViewById(R.id.img_dt_user));
        ((EditText) profile.findViewById(R.id.et_user_name)).setText("小美");
        click(profile.findViewById(R.id.img_dt_user));
        // The server copy is checked first, then the stored user, and finally the label on screen.
        waitFor(() -> "小美".equals(serverUser().get("userNickname").getAsString()));
        waitFor(() -> "小美".equals(AppUtil.getUser().getUserNickname()));
        assertEquals("小美", text(profile, R.id.tv_user_name));

        // phone: sent when the field loses focus
        EditText phone = (EditText) profile.findViewById(R.id.et_phone);
        phone.requestFocus();
        phone.setText("13900000009");
        // Making the name field focusable in touch mode gives focus a place to go when the phone
        // field clears it; the focus loss is what sends the phone number.
        profile.findViewById(R.id.et_user_name).setFocusableInTouchMode(true);
        phone.clearFocus();
        waitFor(() -> "13900000009".equals(AppUtil.getUser().getUserPhone()));
        assertEquals("13900000009", serverUser().get("userPhone").getAsString());

        // WeChat and Alipay through the sign-in stand-in
        click(profile.findViewById(R.id.tv_wechat));
        waitFor(() -> "已绑定".equals(text(profile, R.id.tv_wechat)));
        // Binding writes an id both to the stored user and to the server, and the two must match.
        assertEquals(AppUtil.getUser().getUserWechat(), serverUser().get("userWechat").getAsString());
        click(profile.findViewById(R.id.tv_ali));
        waitFor(() -> "已绑定".equals(text(profile, R.id.tv_ali)));
        assertEquals(AppUtil.getUser().getAlipayUserid(), serverUser().get("alipayUserid").getAsString());

        // avatar: the system picker's result is uploaded, then stored on the user
        click(profile.findViewById(R.id.img_head_portrait));
        // The avatar tap asks the system for any image through ACTION_GET_CONTENT; the test
        // answers with a file Uri.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = imageFile("avatar.png");
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload's returned path, containing "files/upload/", is stored on the user once the
        // upload finishes.
        waitFor(() -> AppUtil.getUser().getUserAvatar() != null && AppUtil.getUser().getUserAvatar().contains("files/upload/"));
        String avatar = AppUtil.getUser().getUserAvatar();
        assertEquals(avatar, serverUser().get("userAvatar").getAsString());
        // The byte count downloaded from the stored path equals the picked file's size, so the
        // whole file was uploaded.
        assertEquals(picked.length(), download(avatar).length);

        // the money rows open their screens
        assertOpens(profile, profile.getWindow().getDecorView(), R.id.tv_redeem, MoneyRechargeActivity.class);
        assertOpens(profile, profile.getWindow().getDecorView(), R.id.tv_withdraw, CommissionWithdrawActivity.class);
        assertOpens(profile, profile.getWindow().getDecorView(), R.id.ll_commission, CommissionActivity.class);
    }

    // ------------------------------------------------------------------ 3. recharge

    @Test
    public void rechargeChecksTheAmountAndThePayStandInAnswersUnpaid() {
        signInByPhone(backend, "13900000004");
        MoneyRechargeActivity recharge = Robolectric.buildActivity(MoneyRechargeActivity.class).setup().get();

        ((EditText) recharge.findViewById(R.id.ed_money)).setText("12.5");
        // 12.5 is refused with a message before any request is sent.
        click(recharge.findViewById(R.id.tv_recharge));
        assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.ed_money)).setText("50");
        click(recharge.findViewById(R.id.tv_recharge));
        // 50 is accepted, but the pay answer reports failure and the balance stays 0.
        waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverUser().get("userBalance").getAsInt());
        // the charge is pending on the backend until the provider's notice
        assertEquals(1, backend.confirmPayments("13900000004"));
        assertEquals(50, serverUser().get("userBalance").getAsInt());

        // Alipay: the presenter's Alipay test is the code's own (hidden) value
        click(recharge.findViewById(R.id.payment_type));
        // Index 1 in the payment list is Alipay.
        choose(1);
        assertEquals("支付宝", text(recharge, R.id.payment_type));
        click(recharge.findViewById(R.id.tv_recharge));
        assertEquals("未选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ 4. withdraw

    @Test
    public void withdrawSavesARecordAgainstTheBrokerage() throws Exception {
        String code = TestSupport.signIn("mine-withdraw").getCode();
        // Six brokerage entries put 118.8 on the user.
        earnBrokerage(backend, code, "13900000002", 6);
        // The stored user is refreshed before the screen opens, so the screen and the assert below
        // see 118.8.
        refreshStoredUser();
        CommissionWithdrawActivity withdraw = Robolectric.buildActivity(CommissionWithdrawActivity.class).setup().get();
        assertEquals(118.8f, AppUtil.getUser().getUserBrokerage(), 0.001f);

        click(withdraw.findViewById(R.id.payment_type));
        // Index 0 in the payment list is WeChat, saved on the record as "WXPay".
        choose(0);
        assertEquals("微信", text(withdraw, R.id.payment_type));
        ((EditText) withdraw.findViewById(R.id.ed_money)).setText("100");
        click(withdraw.findViewById(R.id.tv_recharge));
        waitFor(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject records = call("education-operation/education/withdrawRecords/list", code, "page", "1", "limit", "10");
        JsonObject record = records.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(100, record.get("amount").getAsInt());
        assertEquals("WXPay", record.get("amountProvider").getAsString());
        // The remaining brokerage is 118.8 − 100 = 18.8.
        assertEquals(18.8, serverUser().get("userBrokerage").getAsDouble(), 0.001);
    }

    // ------------------------------------------------------------------ 5. commission and invite

    @Test
    public void commissionListsBrokerageAndWithdrawalsAndInvites() throws Exception {
        String code = TestSupport.signIn("mine-commission").getCode();
        earnBrokerage(backend, code, "13900000003", 6);
        // One withdrawal of 100 is saved through the API, so the withdraw tab has exactly one row.
        call("education-operation/education/withdrawRecords/save", code, "amount", "100", "amountProvider", "WXPay");
        ActivityController<CommissionActivity> controller = Robolectric.buildActivity(CommissionActivity.class).setup();
        CommissionActivity commission = controller.get();
        ViewPager pager = (ViewPager) commission.findViewById(R.id.vp_news);
        Fragment brokerageTab = fragment(commission, CommissionListFragment.class);
        // the rows and the header (the brokerage totals) come in separate answers
        waitFor(() -> rows(brokerageTab).size() == 6 && brokerageTab.getView().findViewById(R.id.tv_total_money) != null);
        View brokerage = brokerageTab.getView();
        assertTrue(text(brokerage, R.id.tv_total_money).startsWith("￥"));
        assertEquals("1", text(brokerage, R.id.tv_invite_number));
        assertNotNull(findText(brokerage, "开通会员：年度会员"));

        pager.setCurrentItem(1);
        idle();
        Fragment withdrawTab = fragment(commission, WithdrawListFragment.class);
        waitFor(() -> rows(withdrawTab).size() == 1);
        View withdrawals = withdrawTab.getView();
        assertNotNull(findText(withdrawals, "用户提现到：微信"));
        assertNotNull(findText(withdrawals, "待审核"));

        // invite: the user's token goes into the share sheet
        pager.setCurrentItem(0);
        idle();
        click(brokerage.findViewById(R.id.tv_share));
        // Each share tap builds a new sheet; this waits until one is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.mlcopy));
        ClipboardManager clipboard = (ClipboardManager) commission.getSystemService(Context.CLIPBOARD_SERVICE);
        String token = inviteToken(code);
        assertEquals(UrlConfig.inviteBaseUrl + token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(brokerage.findViewById(R.id.tv_share));
        // Waiting for a dialog other than the previous sheet keeps the wait from ending on the
        // already-used one.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog friendSheet = ShadowDialog.getLatestDialog();
        click(friendSheet.findViewById(R.id.mlWechat));
        waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting clears the last share's message, so the wait below is met only by the moments
        // share itself.
        ShadowToast.reset();
        click(brokerage.findViewById(R.id.tv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() != friendSheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog momentSheet = ShadowDialog.getLatestDialog();
        click(momentSheet.findViewById(R.id.mlmoment));
        waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

        // the screen, recreated with the sheet open (as on rotation), comes back with its list
        click(brokerage.findViewById(R.id.tv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() != momentSheet && ShadowDialog.getLatestDialog().isShowing());
        // recreate rebuilds the activity while the sheet is showing; the new brokerage tab must
        // load its six rows again.
        controller.recreate();
        waitFor(() -> rows(fragment(controller.get(), CommissionListFragment.class)).size() == 6);
    }

    // ------------------------------------------------------------------ 6. certification

    @Test
    public void certificationUploadsNewAndEditsOnlyWhatChanged() throws Exception {
        String code = TestSupport.signIn("mine-cert").getCode();
        AuthenticationActivity cert = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Gives the screen's first load 300 ms to settle before fields are filled.
        idleFor(300);
        ((EditText) cert.findViewById(R.id.tv_store_name)).setText("小美美发");
        int[] slots = {R.id.img_identity_card1, R.id.img_identity_card2, R.id.img_business_license, R.id.img_store1, R.id.img_store2};
        String[] files = {"cert0.jpg", "cert1.jpeg", "cert2.jpg", "cert3.jpg", "cert4.jpg"};
        for (int i = 0; i < slots.length; i++) {
            // Each slot gets its own file: the two ID card sides, the business license and two
            // store photos.
            pickImage(cert, slots[i], files[i]);
        }
        click(cert.findViewById(R.id.tv_confirm));
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = call("education-operation/education/courseentErpriseCertification/details", code).getAsJsonObject("data");
        assertEquals("小美美发", saved.get("certificationStoreName").getAsString());
        // A new certification is saved with status 1.
        assertEquals(1, saved.get("certificationStatus").getAsInt());
        String front = saved.get("certificationIdentityCardFront").getAsString();
        // The server's front ID image has as many bytes as cert0.jpg in the activity's cache
        // directory.
        assertEquals(new File(cert.getCacheDir(), "cert0.jpg").length(), download(front).length);

        // reloaded: edit mode
        waitFor(() -> ReflectionHelpers.getField(cert, "certification") != null);
        click(cert.findViewById(R.id.tv_confirm));
        // Confirming with nothing changed sends nothing and shows the message.
        assertEquals("未选择修改内容！", ShadowToast.getTextOfLatestToast());
        pickImage(cert, R.id.img_store2, "store2-new.png");
        click(cert.findViewById(R.id.tv_confirm));
        waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject edited = call("education-operation/education/courseentErpriseCertification/details", code).getAsJsonObject("data");
        // After changing only the second store photo, the front ID path stays the one saved
        // before, and only that photo is replaced.
        assertEquals(front, edited.get("certificationIdentityCardFront").getAsString());
        assertTrue(edited.get("certificationStoreSecond").getAsString().endsWith("store2-new.png"));
    }

    // ------------------------------------------------------------------ 7. settings

    @Test
    public void settingsFromTheMainMenu() {
        TestSupport.signIn("mine-settings");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu.FIRST + 1 is the settings entry of the main menu.
        shadowOf(main).clickMenuItem(android.view.Menu.FIRST + 1);
        Intent open = nextStarted(main, SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();

        // Each toggle flips its stored flag; reading the flag before and after the tap makes the
        // check hold whichever value it started with.
        boolean push = SharedPrefsUtil.getBoolean("whether_push", false);
        click(settings.findViewById(R.id.ll_push));
        assertEquals(!push, SharedPrefsUtil.getBoolean("whether_push", false));
        boolean auto = SharedPrefsUtil.getBoolean("auto_download", false);
        click(settings.findViewById(R.id.ll_auto_update));
        assertEquals(!auto, SharedPrefsUtil.getBoolean("auto_download", false));

        click(settings.findViewById(R.id.ll_clear_cache));
        // After clearing, the cache size reads "0KB".
        assertEquals("0KB", text(settings, R.id.tv_clear_cache));
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.ll_help));
        assertEquals("帮助", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.ll_contact));
        assertEquals(Intent.ACTION_CALL, shadowOf(settings).getNextStartedActivity().getAction());
        assertOpens(settings, settings.getWindow().getDecorView(), R.id.ll_agreement, AgreemenActivity.class);
        assertOpens(settings, settings.getWindow().getDecorView(), R.id.ll_privacy_agreement, PrivacyAgreementActivity.class);

        // the backend's version 1.1.0 (code 2) is newer than the app (code 1)
        click(settings.findViewById(R.id.ll_versions));
        MaterialDialog offer = showingDialog();
        assertEquals("有新版本，是否选择更新", offer.getContentView().getText().toString());
        click(offer.getActionButton(DialogAction.POSITIVE));
        Intent update = nextStarted(settings, UpLoadApkActivity.class);
        assertEquals("1.1.0", ((Version) update.getSerializableExtra("version")).getVersionNumber());

        click(settings.findViewById(R.id.tv_exit_login));
        // Logging out removes the stored user, opens login and finishes the screen.
        assertNull(AppUtil.getUser());
        nextStarted(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    // ------------------------------------------------------------------ 8. update

    @Test
    public void updateDownloadsTheApkAndTheSignatureCheckRefusesIt() {
        TestSupport.signIn("mine-update");
        // newProcessForUpdate and a mounted external storage state prepare the update screen to
        // write the apk.
        newProcessForUpdate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpLoadApkActivity update = Robolectric.buildActivity(UpLoadApkActivity.class,
                new Intent().putExtra("version", checkedVersion())).setup().get();
        assertEquals("1.1.0", text(update, R.id.latest_version_txt));
        assertEquals("1.0", text(update, R.id.old_version_txt));

        // a second tap cancels the download (its request waits until then, as on a slow network)
        View button = update.findViewById(R.id.download_latestversion_btn);
        // From here the download's request waits in HeldIo instead of running.
        HeldIo held = new HeldIo();
        try {
            assertTrue(button.performClick());
            assertEquals("取消下载", text(update, R.id.download_latestversion_btn));
            assertTrue(button.performClick());
            assertEquals("点击升级", text(update, R.id.download_latestversion_btn));
            // The cancelled request runs only now, after cancel; 400 ms on the main looper lets
            // any result reach the UI, and the progress must still be 0.
            held.release();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(0, (int) ReflectionHelpers.getField(update.findViewById(R.id.progress), "progress"));

            // A new HeldIo installs the hook again, because release removed it.
            held = new HeldIo();
            click(button);
            assertEquals("取消下载", text(update, R.id.download_latestversion_btn));
        } finally {
            // The finally removes the io hook even if an assert fails, so later tests get the
            // default scheduler. In the normal path it lets the second download run to the end.
            held.release();
        }
        MaterialDialog install = showingDialog();
        // After the download completes, progress shows 100, the button asks to install, and the
        // apk file is not empty.
        assertEquals(100, (int) ReflectionHelpers.getField(update.findViewById(R.id.progress), "progress"));
        assertEquals("请安装", text(update, R.id.download_latestversion_btn));
        File apk = new File(com.selritia.education_android.config.AppConfig.rootDir, "new_education.apk");
        assertTrue(apk.length() > 0);

        click(install.getActionButton(DialogAction.POSITIVE));
        // Installing verifies the apk's signature; the downloaded file fails, is deleted, and no
        // installer is started.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals("点击升级", text(update, R.id.download_latestversion_btn));
    }

    /** Holds the work the app puts on the io scheduler (a download's request) until release(). */
    private static final class HeldIo implements Executor {
        /**
         * Guarded by this object's lock.
         */
        private final List<Runnable> work = new ArrayList<>();
        private boolean released;

        HeldIo() {
            // From now on, Schedulers.io() hands its work to this executor through
            // Schedulers.from.
            RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(this));
        }

        @Override
        public synchronized void execute(Runnable command) {
            // After release, work that still reaches this executor through a scheduler built
            // earlier runs at once on a new thread.
            if (released) {
                new Thread(command, "released-io").start();
            } else {
                work.add(command);
            }
        }

        synchronized void release() {
            // Null restores the default io scheduler before the held work starts.
            RxJavaHooks.setOnIOScheduler(null);
            released = true;
            for (Runnable command : work) {
                new Thread(command, "released-io").start();
            }
            work.clear();
        }
    }

    /** The card whose left button shows this label (the pager holds the cards near the current one). */
    private static View cardWithLeftButton(ViewPager cards, String label) {
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            cards.setCurrentItem(i);
            // idle lets the pager lay out the pages around the new current item before the
            // children are read.
            idle();
            for (int c = 0; c < cards.getChildCount(); c++) {
                TextView left = cards.getChildAt(c).findViewById(R.id.bt_left);
                if (left.getVisibility() == View.VISIBLE && label.equals(left.getText().toString())) {
                    return cards.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no card with " + label);
    }

    /** The version the settings screen's check hands on. */
    private static Version checkedVersion() {
        // Called with no user code; the response's data object is mapped onto Version with Gson.
        JsonObject v = call("education-operation/course/versions/checkVersion", null).getAsJsonObject("data");
        return new Gson().fromJson(v, Version.class);
    }
}
