/*
 * Reads the stored User through AppUtil to fill the profile views and sends every edit through one
 * FilePresenter. The nickname is sent when the pencil toggle closes, the phone when its field
 * loses focus, and an avatar after a Matisse pick returns to onActivityResult, with WeChat and
 * Alipay binding going through their SDKs. An avatar takes two steps: the upload result reaches
 * showAvatarUploaded, which passes the URL to updateAvatar, and only showAvatar changes the view
 * and the stored user. Alipay binding runs startAlipayAuth, then AlipayAuthHelper, then
 * onAuthSuccess, then bindAlipay. Only the avatar and nickname callbacks post UserChangedEvent.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.UserInfo;
import com.tsy.sdk.social.alipay.AlipayAuthHelper;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.ProfileContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.network.callback.UploadProgressListener;
import com.selritia.education_android.presenter.FilePresenter;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FileUtils;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.LogUtil;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.util.transform.CircleTransform;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Profile screen that shows avatar, nickname, phone, balance, commission and the WeChat and Alipay
 * binding state. The ProfileView callbacks below apply the presenter's results, and each one
 * stores the changed User.
 */
public class UserFormationActivity extends BaseActivity implements AlipayAuthHelper.OnAuthListener, ProfileContract.ProfileView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.img_head_portrait)
    ImageView imgHeadPortrait;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.img_dt_user)
    ImageView imgDtUser;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_ali)
    TextView tvAli;
    /**
     * Fallback shown when no user is stored; replaced by the stored nickname otherwise.
     */
    private String nickname = "FDGDRYGD";
    private final int initialCode = 0;
    /**
     * Social SDK handle used for the WeChat login and for activity results that are not the image
     * picker's.
     */
    private SocialApi socialShare;
    /**
     * Passed with each upload; it only logs the byte counts.
     */
    UploadProgressListener uploadListener;
    private FilePresenter presenter;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbarText.setText("个人中心");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        socialShare = SocialApi.get(getApplicationContext());
        User user = AppUtil.getUser();
        // Avatar, nickname, phone, binding labels, balance and commission are filled only when a
        // stored user exists.
        if (AppUtil.getUser() != null) {
            Glide.with(this)
                    .load(AppUtil.getUser().getUserAvatar())
                    .transform(new CircleTransform(activity))
                    .placeholder(R.mipmap.app_placeholder)
                    .into(imgHeadPortrait);
            nickname = AppUtil.getUser().getUserNickname();
            etPhone.setText(AppUtil.getUser().getUserPhone());
            // A null or empty WeChat id counts as unbound; the label then invites binding, and a
            // click on it starts the WeChat login.
            if (StringUtil.isNullOrEmpty(user.getUserWechat())) {
                tvWechat.setText("请绑定微信");
            } else {
                tvWechat.setText("已绑定");
            }
            if (StringUtil.isNullOrEmpty(user.getAlipayUserid())) {
                tvAli.setText("请绑定支付宝");
            } else {
                tvAli.setText("已绑定");
            }
            tvBalance.setText(FormatUtil.formatMoney(AppUtil.getUser().getUserBalance()));
            tvCommission.setText(FormatUtil.formatMoney(AppUtil.getUser().getUserBrokerage()));
        }
        // Both name views hold the same value, and the pencil icon decides which one is visible.
        tvUserName.setText(nickname);
        etUserName.setText(nickname);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone is sent only when the field loses focus and is not empty; showPhone
                // later writes the result back to the field and the stored user.
                if (!hasFocus) {
                    if (!StringUtil.isNullOrEmpty(etPhone.getText().toString())) {
                        presenter.updatePhone(etPhone.getText().toString());
                    }
                }
            }
        });

        // This activity is passed in both argument positions; it implements ProfileView, whose
        // methods below apply the presenter's results. The presenter is created after the focus
        // listener is set, but that listener reads the field only when focus changes.
        presenter = new FilePresenter(this, this);
        uploadListener = new UploadProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength) {
                LogUtil.debug("上传进度===" + currentBytes + "/", contentLength + "");
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_formation;
    }

    @OnClick({R.id.img_dt_user, R.id.img_head_portrait, R.id.tv_ali, R.id.tv_wechat, R.id.tv_withdraw, R.id.tv_redeem, R.id.ll_commission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_dt_user:
                // The first press shows the editable field and a tick; the second hides it,
                // restores the pencil and sends the field's text, even if unchanged.
                if (tvUserName.getVisibility() == View.VISIBLE) {
                    tvUserName.setVisibility(View.GONE);
                    etUserName.setVisibility(View.VISIBLE);
                    etUserName.setFocusable(true);
                    etUserName.setFocusableInTouchMode(true);
                    imgDtUser.setImageResource(R.mipmap.icon_tick);
                } else {
                    tvUserName.setVisibility(View.VISIBLE);
                    etUserName.setVisibility(View.GONE);
                    imgDtUser.setImageResource(R.mipmap.icon_compile);
                    presenter.updateNickname(etUserName.getText().toString());
                }
                break;
            case R.id.img_head_portrait:
                // Opens the picker for one JPEG, PNG or GIF with request code 0, which
                // onActivityResult uses to tell this result apart from social SDK results.
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(-1)
                        .thumbnailScale(0.85f)
                        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                        .forResult(0);
                break;
            case R.id.tv_wechat:
                // Binding starts only when no WeChat id is stored, so a press on an already bound
                // label does nothing.
                if (StringUtil.isNullOrEmpty(AppUtil.getUser().getUserWechat())) {
                    startSocialLogin(PlatformType.WEIXIN);
                }
                break;
            case R.id.tv_ali:
                // The presenter first loads an Alipay sign string, which startAlipayAuth then uses
                // to run the auth.
                if (StringUtil.isNullOrEmpty(AppUtil.getUser().getAlipayUserid())) {
                    presenter.loadAlipaySign();
                }
                break;
            case R.id.tv_redeem:
                startActivity(new Intent(this, MoneyRechargeActivity.class));
                break;
            case R.id.tv_withdraw:
                startActivity(new Intent(this, CommissionWithdrawActivity.class));
                break;
            case R.id.ll_commission:
                startActivity(new Intent(this, CommissionActivity.class));
                break;
        }
    }

    private void startSocialLogin(PlatformType type) {
        socialShare.doOauthVerify(this, type, new com.tsy.sdk.social.listener.AuthListener() {
            @Override
            public void onComplete(PlatformType platform, UserInfo userInfo) {
                switch (platform) {
                    case WEIXIN:
                        bindThirdParty(1, userInfo);
                        break;
                    case QQ:
                        bindThirdParty(2, userInfo);
                        break;
                    case SINA_WB:
                        bindThirdParty(3, userInfo);
                        break;
                }
            }

            @Override
            public void onError(PlatformType platform, String error) {
                AppUtil.showToast(activity, "绑定错误:" + error);
            }

            @Override
            public void onCancel(PlatformType platform) {
                AppUtil.showToast(activity, "绑定取消");
            }
        });
    }

    /**
     * Sends the open id from the social login to the presenter's bindWechat.
     */
    private void bindThirdParty(int platformCode, UserInfo userInfo) {
        presenter.bindWechat(userInfo.getOpenId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with RESULT_OK is handled as the picker; anything else, including a
        // cancelled pick, goes to the social SDK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            if (mSelected == null || mSelected.size() == 0) {
                return;
            }
            LinkedHashMap<String, RequestBody> uploadContent = new LinkedHashMap<>();

            // LinkedHashMap keeps insertion order, so the user code part comes before the file
            // parts.
            uploadContent.put("code", AppUtil.buildTextBody(AppUtil.getUser().getCode()));
            for (int i = 0; i < mSelected.size(); i++) {
                String filePath = FileUtils.getPathFromUri(this, mSelected.get(i));
                File file = new File(filePath);
                if (file != null) {
                    // Only paths ending exactly in .jpg or .jpeg, .png or .gif (the types the
                    // picker offers) are added. Upper-case suffixes are skipped.
                    if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")) {
                        // Placed in a form-data name="..." header, this key yields name="file";
                        // filename="<name>", which is why the file name goes through
                        // escapeNonPrintable first.
                        uploadContent.put("file\"; filename=\"" + StringUtil.escapeNonPrintable(file.getName()), RequestBody.create(MediaType.parse("image/jpeg"), file));
                    } else if (filePath.endsWith(".png")) {
                        uploadContent.put("file\"; filename=\"" + StringUtil.escapeNonPrintable(file.getName()), RequestBody.create(MediaType.parse("image/png"), file));
                    } else if (filePath.endsWith(".gif")) {
                        uploadContent.put("file\"; filename=\"" + StringUtil.escapeNonPrintable(file.getName()), RequestBody.create(MediaType.parse("image/gif"), file));
                    }
                }
            }
            // Sent even when no selected path has a supported suffix, and then the body holds only
            // the code.
            presenter.uploadFile(uploadListener, uploadContent);

        } else {
            socialShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void showAvatarUploaded(String url) {
        presenter.updateAvatar(url);
    }

    /**
     * Updates the avatar view and the stored user, then posts UserChangedEvent on RxBus.
     * AppUtil.getUser() must be non-null here.
     */
    @Override
    public void showAvatar(String url) {
        Glide.with(this)
                .load(url)
                .transform(new CircleTransform(activity))
                .placeholder(R.mipmap.app_placeholder)
                .into(imgHeadPortrait);

        User user = AppUtil.getUser();
        user.setUserAvatar(url);
        AppUtil.saveUser(user);
        RxBus.getInstance().post(new UserChangedEvent());
    }

    @Override
    public void showNickname(String nickname) {
        // Both name views are updated so whichever one the next toggle shows matches.
        tvUserName.setText(nickname);
        etUserName.setText(nickname);

        User user = AppUtil.getUser();
        user.setUserNickname(nickname);
        AppUtil.saveUser(user);
        RxBus.getInstance().post(new UserChangedEvent());
    }

    @Override
    public void showPhone(String phone) {
        etPhone.setText(phone);

        User user = AppUtil.getUser();
        user.setUserPhone(phone);
        // Unlike the avatar and nickname, phone and binding changes are saved without posting
        // UserChangedEvent.
        AppUtil.saveUser(user);
    }

    @Override
    public void showWechatBound(String code) {
        tvWechat.setText("已绑定");

        User user = AppUtil.getUser();
        // Storing the id makes later presses on the label skip binding.
        user.setUserWechat(code);
        AppUtil.saveUser(user);
    }

    @Override
    public void showAlipayBound(String code) {
        tvAli.setText("已绑定");

        User user = AppUtil.getUser();
        user.setAlipayUserid(code);
        AppUtil.saveUser(user);
    }

    @Override
    public void startAlipayAuth(String msg) {
        // A new helper is built per request with this activity as its listener, so the auth code
        // arrives in onAuthSuccess.
        AlipayAuthHelper helper = new AlipayAuthHelper(this);
        helper.setOnAuthListener(this);
        helper.auth(msg);
    }

    @Override
    public void onAuthSuccess(String code) {
        // Forwards Alipay's auth code to the presenter for binding.
        presenter.bindAlipay(code);
    }
}
