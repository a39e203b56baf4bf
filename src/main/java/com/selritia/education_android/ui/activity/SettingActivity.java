/*
 * Settings screen: on creation it reads two boolean preferences to draw the push and auto-download
 * switch icons, shows the installed version name and the image cache size, and creates a version
 * presenter and a settings presenter. Each tapped row goes through onViewClicked. Depending on the
 * row, it flips and saves a preference, clears the cache, asks the version presenter for a check,
 * opens another screen, dials a number or logs out. showVersion takes a Version and either offers
 * an update dialog or reports that the app is already current.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.SettingsContract;
import com.selritia.education_android.contract.VersionContract;
import com.selritia.education_android.model.Bean.Version;
import com.selritia.education_android.presenter.SettingsPresenter;
import com.selritia.education_android.presenter.VersionPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.SharedPrefsUtil;

public class SettingActivity extends BaseActivity implements VersionContract.VersionView, SettingsContract.SettingsView {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_versions_name)
    TextView tvVersionsName;
    @BindView(R.id.img_switch_push)
    ImageView imgSwitchPush;
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.tv_versions)
    TextView tvVersions;
    @BindView(R.id.img_switch_auto)
    ImageView imgSwitchAuto;
    /**
     * These mirror the stored preference values so each tap can flip them without reading storage
     * again. They stay in step with the switch icons and with what is saved.
     */
    private boolean pushEnabled;
    private boolean autoDownload;
    /**
     * Created in initViews and used only by the versions row.
     */
    private VersionPresenter versionChecker;
    private SettingsPresenter settingPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // The built-in title is blanked so only the toolbarText label shows. setSupportActionBar
        // must run before getSupportActionBar, which would otherwise return no action bar to
        // enable the up arrow on.
        toolbar.setTitle("");
        toolbarText.setText("设置");
        // Alpha 255 makes the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        versionChecker = new VersionPresenter(this, SettingActivity.this);

        // Both switches default to off when the key has never been written.
        pushEnabled = SharedPrefsUtil.getBoolean("whether_push", false);
        autoDownload = SharedPrefsUtil.getBoolean("auto_download", false);

        if (pushEnabled) {
            imgSwitchPush.setImageResource(R.mipmap.switch_true);
        } else {
            imgSwitchPush.setImageResource(R.mipmap.switch_false);
        }

        if (autoDownload) {
            imgSwitchAuto.setImageResource(R.mipmap.switch_true);
        } else {
            imgSwitchAuto.setImageResource(R.mipmap.switch_false);
        }

        tvVersionsName.setText("美业课堂 " + AppUtil.getVersionName(this));
        tvVersions.setText("当前版本" + AppUtil.getVersionName(this));

        // Shows the current image cache size as text; the clear-cache row later overwrites it with
        // a fixed zero label.
        tvClearCache.setText(ImageTransforms.getInstance().getCacheSize(this));
        settingPresenter = new SettingsPresenter(this, this);
    }

    @OnClick({R.id.ll_push, R.id.ll_clear_cache, R.id.tv_exit_login, R.id.ll_versions, R.id.ll_auto_update, R.id.ll_help, R.id.ll_agreement, R.id.ll_contact, R.id.ll_privacy_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_push:
                // The value is flipped, then the icon is redrawn, then it is persisted, so after
                // each tap the field, icon and stored value all agree.
                pushEnabled = !pushEnabled;
                if (pushEnabled) {
                    imgSwitchPush.setImageResource(R.mipmap.switch_true);
                } else {
                    imgSwitchPush.setImageResource(R.mipmap.switch_false);
                }
                SharedPrefsUtil.putBoolean("whether_push", pushEnabled);
                break;
            case R.id.ll_clear_cache:
                // The label is set to 0KB directly rather than measured again after clearing.
                ImageTransforms.getInstance().clearCache(this);
                tvClearCache.setText("0KB");
                AppUtil.showToast(this, "清除成功！");
                break;
            case R.id.ll_versions:
                // showVersion, the VersionView callback this activity implements, is where a
                // returned Version is handled.
                versionChecker.checkVersion();
                break;
            case R.id.ll_auto_update:
                autoDownload = !autoDownload;
                if (autoDownload) {
                    imgSwitchAuto.setImageResource(R.mipmap.switch_true);
                } else {
                    imgSwitchAuto.setImageResource(R.mipmap.switch_false);
                }
                SharedPrefsUtil.putBoolean("auto_download", autoDownload);
                break;
            case R.id.ll_help:
                AppUtil.showToast(this, "帮助");
                break;
            case R.id.ll_contact:
                AppUtil.callPhone(activity, "4000000000");
                break;
            case R.id.ll_agreement:
                startActivity(new Intent(this, AgreemenActivity.class));
                break;
            case R.id.ll_privacy_agreement:
                startActivity(new Intent(this, PrivacyAgreementActivity.class));
                break;
            case R.id.tv_exit_login:
                // Logout runs only when a user is stored; with no user the tap does nothing.
                // finish removes this screen so pressing back from the login screen does not
                // return here.
                if (AppUtil.getUser() != null) {
                    AppUtil.clearUser(AppUtil.getUser());
                    AppUtil.startLoginActivity(this);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow does anything, but returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void showVersion(final Version version) {
        // The dialog appears only when the reported code is strictly higher. For example, a
        // reported 12 against an installed 11 shows the dialog, while 11 against 11 shows the
        // up-to-date toast.
        if (version.getVersionCode() > AppUtil.getVersionCode(activity)) {
            new MaterialDialog.Builder(this)
                    .content("有新版本，是否选择更新")
                    .positiveText("更新")
                    .negativeText("取消")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // onAny fires for either button. Only the positive one opens the
                            // download screen, with the Version passed as the "version" extra; the
                            // negative one matches no case here.
                            switch (which) {
                                case POSITIVE:
                                    Intent intent = new Intent(activity, UpLoadApkActivity.class);
                                    intent.putExtra("version", version);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }


}
