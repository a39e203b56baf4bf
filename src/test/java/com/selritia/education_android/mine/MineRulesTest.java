/*
 * Robolectric tests that drive the commission, withdraw, certification, settings and update
 * screens against a local backend started fresh for each test. They check the client-side rules
 * each screen enforces before it calls that backend. Each test signs in first, then builds the
 * activity it needs, acts on it through view clicks, and reads the result from the latest toast,
 * the shown dialog, a started intent or the backend's own records. The shared steps and the
 * mutable package info couple the tests to global state, so each loop resets the toast or dialog
 * shadows before it asserts on them.
 */
package com.selritia.education_android.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.config.AppConfig;
import com.selritia.education_android.model.Bean.Version;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.activity.AuthenticationActivity;
import com.selritia.education_android.ui.activity.CommissionActivity;
import com.selritia.education_android.ui.activity.CommissionWithdrawActivity;
import com.selritia.education_android.ui.activity.SettingActivity;
import com.selritia.education_android.ui.activity.UpLoadApkActivity;
import com.selritia.education_android.ui.fragment.CommissionListFragment;
import com.selritia.education_android.ui.fragment.WithdrawListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.choose;
import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idleFor;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static com.selritia.education_android.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the mine jobs rest on: the withdraw checks, certification's missing parts, the version
 * comparison, the update's signature check, and the commission lists' refresh from page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    /**
     * Path of the backend's withdraw-record list, queried directly to prove that refused
     * withdrawals never reached the server.
     */
    private static final String WITHDRAWALS = "education-operation/education/withdrawRecords/list";

    private BackendServer backend;

    @Before
    public void startBackend() {
        // Isolation runs before the server starts. Storage permissions are granted up front so the
        // file-writing update and image-picking steps do not stop at a permission request.
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void withdrawNeedsABoundAccountAndAnAmountFrom100ToTheBrokerage() {
        String code = signInByPhone(backend, "13900000011").getCode();
        CommissionWithdrawActivity withdraw = Robolectric.buildActivity(CommissionWithdrawActivity.class).setup().get();
        click(withdraw.findViewById(R.id.payment_type));
        // Choosing -1 leaves no payment type selected, which must be refused before anything else
        // is checked.
        choose(-1);
        assertEquals("请选择提现方式!", ShadowToast.getTextOfLatestToast());
        click(withdraw.findViewById(R.id.payment_type));
        choose(0);
        click(withdraw.findViewById(R.id.tv_recharge));
        assertEquals("请绑定微信!", ShadowToast.getTextOfLatestToast());
        click(withdraw.findViewById(R.id.payment_type));
        choose(1);
        click(withdraw.findViewById(R.id.tv_recharge));
        assertEquals("请绑定支付宝!", ShadowToast.getTextOfLatestToast());

        // bound to Alipay, with 118.8 of brokerage
        call("education-login/education/users/update", code, "alipayUserid", "2088000000000001");
        earnBrokerage(backend, code, "13900000012", 6);
        refreshStoredUser();
        withdraw = Robolectric.buildActivity(CommissionWithdrawActivity.class).setup().get();
        click(withdraw.findViewById(R.id.payment_type));
        choose(1);
        // With 118.8 of brokerage, an empty value, a non-number and 99.99 all fall under the 100
        // floor, while 118.9 exceeds the balance by 0.1. Each pair is the typed amount and the
        // toast it must raise.
        String[][] refused = {{"", "提现金额不得小于100元!"}, {"abc", "提现金额不得小于100元!"},
                {"99.99", "提现金额不得小于100元!"}, {"118.9", "提现金额超过佣金余额!"}};
        for (String[] amount : refused) {
            ((EditText) withdraw.findViewById(R.id.ed_money)).setText(amount[0]);
            click(withdraw.findViewById(R.id.tv_recharge));
            // The typed amount is passed as the assertion message so that a failure names the case
            // that broke.
            assertEquals(amount[0], amount[1], ShadowToast.getTextOfLatestToast());
        }
        idleFor(200);
        // An empty first page of records confirms that none of the refused clicks sent a
        // withdrawal.
        assertEquals(0, call(WITHDRAWALS, code, "page", "1", "limit", "10").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void newCertificationNamesTheFirstMissingPart() throws Exception {
        String code = TestSupport.signIn("rules-cert").getCode();
        AuthenticationActivity cert = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        idleFor(300);
        click(cert.findViewById(R.id.tv_confirm));
        assertEquals("店铺名称未填写！", ShadowToast.getTextOfLatestToast());
        ((EditText) cert.findViewById(R.id.tv_store_name)).setText("小美美发");
        int[] slots = {R.id.img_identity_card1, R.id.img_identity_card2, R.id.img_business_license, R.id.img_store1, R.id.img_store2};
        // The checks run in a fixed order. Each confirm click reports the first slot still empty,
        // then that slot is filled, so the next click names the slot after it.
        String[] missing = {"身份证正面未上传！", "身份证反面未上传！", "营业执照未上传！", "店铺照片1未上传！", "店铺照片2未上传！！"};
        for (int i = 0; i < slots.length; i++) {
            click(cert.findViewById(R.id.tv_confirm));
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            pickImage(cert, slots[i], "part" + i + ".png");
        }
        idleFor(200);
        // Confirm is never clicked once every part is filled, so the backend status must still be
        // 0 after all the refused attempts.
        assertEquals(0, call("education-operation/education/courseentErpriseCertification/details", code)
                .getAsJsonObject("data").get("certificationStatus").getAsInt());
    }

    @Test
    public void onlyAVersionNewerThanTheAppIsOffered() {
        TestSupport.signIn("rules-version");
        // the backend's newest version has code 2
        int[] installed = {2, 3, 1};
        for (int code : installed) {
            // Writing to the shadow's own PackageInfo changes the versionCode that the settings
            // screen reads for this app.
            installedPackage().versionCode = code;
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Both shadows are reset after setup so the latest toast and dialog can only come from
            // this iteration's click. The assertNull on the dialog depends on that.
            ShadowToast.reset();
            ShadowDialog.reset();
            click(settings.findViewById(R.id.ll_versions));
            if (code < 2) {
                assertEquals("有新版本，是否选择更新", showingDialog().getContentView().getText().toString());
            } else {
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
                assertNull(ShadowDialog.getLatestDialog());
            }
        }
    }

    @Test
    public void onlyAnApkOfThisPackageSignedLikeTheAppIsInstalled() {
        TestSupport.signIn("rules-signature");
        newProcessForUpdate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The installed app's signature, which a downloaded archive must match before the install
        // intent starts.
        Signature ours = new Signature(new byte[]{1, 2, 3, 4});
        installedPackage().signatures = new Signature[]{ours};
        String apk = new File(AppConfig.rootDir, "new_education.apk").getAbsolutePath();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        UpLoadApkActivity update = Robolectric.buildActivity(UpLoadApkActivity.class,
                new Intent().putExtra("version", new Gson().fromJson(call("education-operation/course/versions/checkVersion", null)
                        .getAsJsonObject("data"), Version.class))).setup().get();

        // Each archive fails in exactly one way: a wrong signer, a wrong package name, or no
        // signatures.
        Object[][] archives = {
                {packageName, new Signature(new byte[]{9, 9, 9, 9})},   // signed by someone else
                {"com.example.other", ours},                            // another app
                {packageName, null}};                                   // unsigned
        for (Object[] archive : archives) {
            archiveInfo(apk, (String) archive[0], (Signature) archive[1]);
            downloadAndInstall(update);
            assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
            // A rejected archive must be deleted and must never start an activity.
            assertFalse(new File(apk).exists());
            assertNull(shadowOf(update).getNextStartedActivity());
        }

        // Only a matching package name with a matching signature passes, which yields an
        // ACTION_VIEW intent with the APK MIME type and keeps the file.
        archiveInfo(apk, packageName, ours);
        downloadAndInstall(update);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(apk).exists());
    }

    @Test
    public void anUpdateWithoutAVersionOrWithAFailedDownloadLeavesTheButtonReady() throws Exception {
        TestSupport.signIn("rules-update-failed");
        newProcessForUpdate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built without a "version" extra, so clicking has nothing to download and the button
        // label must stay unchanged.
        UpLoadApkActivity none = Robolectric.buildActivity(UpLoadApkActivity.class).setup().get();
        click(none.findViewById(R.id.download_latestversion_btn));
        assertEquals("点击升级", text(none, R.id.download_latestversion_btn));

        // the offered file is not on the server
        JsonObject offered = call("education-operation/course/versions/checkVersion", null).getAsJsonObject("data");
        // Rewriting the path segment points the URL at a file the server does not have, so the
        // download fails.
        offered.addProperty("versionUrl", offered.get("versionUrl").getAsString().replace("/apk/", "/gone/"));
        UpLoadApkActivity update = Robolectric.buildActivity(UpLoadApkActivity.class,
                new Intent().putExtra("version", new Gson().fromJson(offered, Version.class))).setup().get();
        click(update.findViewById(R.id.download_latestversion_btn));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点击升级", text(update, R.id.download_latestversion_btn));

        // the file is on the server but cannot be written where it goes
        File notAFolder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-folder");
        // createNewFile returns false when the file already exists, so isFile covers that case.
        // Either way a regular file now sits where the download's parent folder must be created.
        assertTrue(notAFolder.createNewFile() || notAFolder.isFile());
        // Placing rootDir under a regular file makes the target folder impossible to create, even
        // though the server has the file.
        AppConfig.rootDir = notAFolder + "/Education/";
        ShadowToast.reset();
        UpLoadApkActivity unwritable = Robolectric.buildActivity(UpLoadApkActivity.class,
                new Intent().putExtra("version", new Gson().fromJson(call("education-operation/course/versions/checkVersion", null)
                        .getAsJsonObject("data"), Version.class))).setup().get();
        click(unwritable.findViewById(R.id.download_latestversion_btn));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点击升级", text(unwritable, R.id.download_latestversion_btn));
        // Repeated at the end, after rootDir was pointed under a file, in the same way it is
        // called at the start.
        newProcessForUpdate();
    }

    @Test
    public void commissionListsRefreshFromTheirFirstPage() {
        String code = TestSupport.signIn("rules-pages").getCode();
        // Twelve brokerage entries and twelve withdrawals of 5 give each list more than one page
        // of 10 rows.
        earnBrokerage(backend, code, "13900000013", 12);
        for (int i = 0; i < 12; i++) {
            call("education-operation/education/withdrawRecords/save", code, "amount", "5", "amountProvider", "WXPay");
        }
        CommissionActivity commission = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        BaseLoadMoreFragment brokerage = (BaseLoadMoreFragment) fragment(commission, CommissionListFragment.class);
        waitFor(() -> rows(brokerage).size() == 10);
        pullToRefresh(brokerage);
        // Exactly 10 rows after the refresh means page 1 replaced the list. A refresh that
        // appended or loaded further would give 20 or 12.
        assertEquals(10, rows(brokerage).size());

        ((android.support.v4.view.ViewPager) commission.findViewById(R.id.vp_news)).setCurrentItem(1);
        BaseLoadMoreFragment withdrawals = (BaseLoadMoreFragment) fragment(commission, WithdrawListFragment.class);
        waitFor(() -> rows(withdrawals).size() == 10);
        pullToRefresh(withdrawals);
        assertEquals(10, rows(withdrawals).size());

        // a failed refresh says so
        backend.stop();
        pullToRefresh(withdrawals);
        // The failure text is only kept in the refresh layout's private hintText field, so it is
        // read by reflection.
        assertEquals("刷新失败", ReflectionHelpers.getField(withdrawals.getView().findViewById(R.id.beautifulRefreshLayout), "hintText"));
        backend = TestSupport.startBackend();
    }

    // ------------------------------------------------------------------ steps

    private static PackageInfo installedPackage() {
        // getInternalMutablePackageInfo returns the object the shadow package manager serves for
        // this package, so changes to it are seen by the app under test.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        return pm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** What the package manager reads from the archive at this path. */
    private static void archiveInfo(String path, String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A null signature leaves the signatures field null, which models an unsigned archive
        // rather than one with an empty signer list.
        info.signatures = signature == null ? null : new Signature[]{signature};
        // Registers the info the shadow package manager returns when the app reads the archive at
        // this path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, info);
    }

    private static void downloadAndInstall(UpLoadApkActivity update) {
        // Reset first so that showingDialog finds the confirm dialog this click opens, not one
        // left from an earlier round.
        ShadowDialog.reset();
        click(update.findViewById(R.id.download_latestversion_btn));
        click(showingDialog().getActionButton(DialogAction.POSITIVE));
    }

    /** Pulls the list down and waits until the refresh ends. */
    private static void pullToRefresh(Fragment listPage) {
        TestSupport.pullToRefresh(listPage);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) listPage.getView().findViewById(R.id.beautifulRefreshLayout);
        // Waits on the layout's own refreshing flag, then idles a little longer so posted list
        // updates land before the rows are counted.
        waitFor(() -> !layout.isRefreshing());
        idleFor(200);
    }
}
