/*
 * Downloads a newer APK described by the Version passed in the Intent extra "version", shows the
 * download progress, and offers to install the file. initViews fills the version labels, prepares
 * the download folder, and wires a DownloadProgressListener and the single button. The button's
 * action depends on two flags. canStartDownload makes toggleDownload either start or cancel a
 * download, and downloadFinished, set by the listener when the transfer ends, turns a press into
 * an install prompt. Installing runs through showInstallDialog and installApk, which compares the
 * archive's package name and signatures with the running app's and deletes the file when they
 * differ.
 */
package com.selritia.education_android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selritia.education_android.R;
import com.selritia.education_android.api.UpdateApi;
import com.selritia.education_android.config.AppConfig;
import com.selritia.education_android.network.callback.DownloadProgressListener;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.prograss.NumberProgressBar;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.DensityUtils;
import com.selritia.education_android.util.FileUtils;
import com.selritia.education_android.model.Bean.Version;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import rx.Subscriber;
import rx.Subscription;

public class UpLoadApkActivity extends BaseActivity {

    /**
     * True while no download is running; toggleDownload receives its value, picks start or cancel
     * from it, and writes the opposite back.
     */
    private boolean canStartDownload;
    /**
     * The download and the install both use this one path under AppConfig.rootDir.
     */
    private String apkPath = AppConfig.rootDir + "new_education.apk";
    /**
     * Set only by the progress listener once finished is reported, and reset by installApk when
     * verification fails; while true, a button press opens the install dialog instead of
     * downloading.
     */
    private boolean downloadFinished;
    private DownloadProgressListener downloadListener;
    private Version version;
    private UpdateApi downloader;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.old_version_txt)
    protected TextView old_version_txt;
    @BindView(R.id.latest_version_txt)
    protected TextView latest_version_txt;
    @BindView(R.id.latest_version2_txt)
    protected TextView latest_version2_txt;
    @BindView(R.id.latest_version_size)
    protected TextView latest_version_size;
    @BindView(R.id.download_content_txt)
    protected TextView download_content_txt;
    @BindView(R.id.download_latestversion_btn)
    protected Button download_latestversion_btn;
    @BindView(R.id.progress)
    protected NumberProgressBar progress;
    @BindView(R.id.mStatusBar)
    LinearLayout mStatusBar;
    /**
     * Handle to the running download, kept so a cancel can unsubscribe it.
     */
    private Subscription downloadSubscription;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // Both flags are reset in initViews so the screen starts idle.
        canStartDownload = true;
        downloadFinished = false;
        // From API 19 the status bar is made transparent, and the placeholder view mStatusBar is
        // sized to the status bar height so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
            com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null);
            if (mStatusBar != null) {
                mStatusBar.getLayoutParams().height = DensityUtils.getStatusBarHeight(this);
            }
        }

        // Only write permission is checked; when it is missing, both storage permissions are
        // requested with code 1. The request is asynchronous, so the setup below continues before
        // the user answers.
        String[] PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(this, PERMISSION, 1);
        }

        recreateDirectory(AppConfig.rootDir);
        // Keeps the screen on so the device does not sleep during a long download.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarText.setText(getResources().getString(R.string.upload_apk));
        // Without this extra the labels keep their layout defaults and the button never starts a
        // download, because the click handler requires a non-null version.
        version = (Version) getIntent().getSerializableExtra("version");

        if (version != null) {
            old_version_txt.setText(AppUtil.getVersionName(activity));
            latest_version_txt.setText(version.getVersionNumber());
            latest_version2_txt.setText(version.getVersionNumber());
            latest_version_size.setText(FileUtils.formatFileSize(version.getFileSize()));
            download_content_txt.setText(version.getVersionDescription());
        }

        downloader = new UpdateApi(this);

        downloadListener = new DownloadProgressListener() {

            @Override
            public void onProgress(final long current, final long total, final boolean finished) {
                // View updates are posted with runOnUiThread so they run on the main thread
                // whatever thread the downloader reports from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // current is multiplied by 100 before the division so integer division
                        // keeps precision: 3 of 8 bytes gives 300 / 8 = 37, while 3 / 8 * 100
                        // would give 0. The multiplication is done in long.
                        int percent = (int) ((current * 100) / total);
                        progress.setProgress(percent);
                    }
                });

                // downloadFinished is set on the calling thread before the dialog is posted, so a
                // press after this point opens the dialog instead of starting a new download.
                if (finished) {
                    downloadFinished = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            download_latestversion_btn.setText("请安装");
                            try {
                                showInstallDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };

        download_latestversion_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without mounted external storage, neither a download nor an install is
                // attempted; without a version there is nothing to download.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    AppUtil.showToast(UpLoadApkActivity.this, "请安装SD卡!");
                } else {
                    // A finished download is offered for install again without downloading it
                    // again; otherwise the press starts or cancels according to the current
                    // canStartDownload.
                    if (downloadFinished) {
                        try {
                            showInstallDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (version != null) {
                        toggleDownload(apkPath, canStartDownload);
                    }
                }
            }
        });
    }

    /**
     * Starts a download when canStartDownload is true, and otherwise cancels the current one. The
     * flag is flipped in each branch, so successive presses alternate; onError calls it with false
     * to reach the cancel branch.
     */
    private void toggleDownload(final String apkPath, final boolean canStartDownload) {
        if (canStartDownload) {
            // The flag flips before the request is made, so a second press during the download
            // cancels it.
            this.canStartDownload = false;
            download_latestversion_btn.setText("取消下载");
            File file = new File(apkPath);
            // downloadFile receives the subscriber, the progress listener, the destination file
            // and the version URL. Progress and the finished signal reach the screen through
            // downloadListener, which is why onCompleted and onNext are empty.
            downloadSubscription = downloader.downloadFile(new Subscriber<InputStream>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(final Throwable error) {
                    // A failed download resets the button and progress as a cancel does.
                    toggleDownload(apkPath, false);
                    AppUtil.showToast(UpLoadApkActivity.this, error.getMessage());
                }

                @Override
                public void onNext(InputStream response) {

                }
            }, downloadListener, file, version.getVersionUrl());
        } else {
            this.canStartDownload = true;
            download_latestversion_btn.setText("点击升级");
            downloadSubscription.unsubscribe();

            // Zeroing the bar 200 ms later means a progress update posted with runOnUiThread
            // before the cancel runs first and is then overwritten by the reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.setProgress(0);
                }
            }, 200);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection falls through to default handling.
        return true;
    }

    /**
     * The positive button installs and the negative one finishes the activity; closing the dialog
     * any other way leaves the screen showing the install label.
     */
    private void showInstallDialog() {
        download_latestversion_btn.setText("请安装");
        new MaterialDialog.Builder(this).content("是否覆盖安装").positiveText("安装").negativeText("退出").onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                switch (dialogAction) {
                    case POSITIVE:
                        installApk();
                        break;
                    case NEGATIVE:
                        finish();
                        break;
                }
            }
        }).show();
    }

    /**
     * The archive is verified before the installer is launched. On failure the file is deleted and
     * both flags, the bar and the label return to idle, so the next press downloads again.
     */
    private void installApk() {
        File apkfile = new File(apkPath);
        if (!isSignedAsInstalledApp(apkfile)) {
            apkfile.delete();
            downloadFinished = false;
            canStartDownload = true;
            progress.setProgress(0);
            download_latestversion_btn.setText("点击升级");
            AppUtil.showToast(UpLoadApkActivity.this, "安装包校验失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the file is shared through the FileProvider authority as a content Uri;
        // older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity, "com.selritia.education_android.fileprovider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and has a signature array equal to the installed app's, element by element and
     * in the same order. Any missing piece, or a NameNotFoundException, yields false.
     */
    private boolean isSignedAsInstalledApp(File apkfile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares Signature objects with equals, which compares their bytes, so
            // the same signatures in a different order would not match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 重建目录
    public void recreateDirectory(String dirName) {
        // File.delete removes a directory only when it is empty, so a folder that still holds
        // files remains and mkdir is then skipped; mkdir creates only the last path element.
        File folder = new File(dirName);
        if (folder.exists()) {
            folder.delete();
        }
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }
}
