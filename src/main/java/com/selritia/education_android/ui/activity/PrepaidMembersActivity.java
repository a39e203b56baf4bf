/*
 * Shows the membership page: a header styled from the stored user's "vip" certification, a
 * horizontal list of member profiles, and a button that opens a dialog for choosing how to pay.
 * initViews asks rechargePresenter for the profiles. As MemberView, the activity receives the
 * profile list in showMembers, payment data in showDelivery and error text in showError. Tapping a
 * profile calls onProfileClick, which updates selectedIndex, the button label and the description.
 * Confirming the dialog sends the selected profile id and a pay type string to
 * rechargePresenter.pay. A UserChangedEvent subscription reapplies the header styling, and
 * onDestroy unsubscribes it.
 */
package com.selritia.education_android.ui.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tsy.sdk.pay.WechatPayParameter;
import com.tsy.sdk.pay.a;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.MemberProfileAdapter;
import com.selritia.education_android.contract.MemberContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.MemberProfile;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.presenter.MemberPresenter;
import com.selritia.education_android.presenter.UserPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;

import java.util.List;

import rx.Subscription;

/**
 * 会员充值页面
 */

public class PrepaidMembersActivity extends BaseActivity implements MemberProfileAdapter.OnProfileClickListener, MemberContract.MemberView {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.header_bg)
    ImageView headerBg;
    @BindView(R.id.img_head_portrait)
    ImageView imgHeadPortrait;
    @BindView(R.id.tv_top_content)
    TextView tvTopContent;
    @BindView(R.id.vip_logo)
    ImageView vipLogo;
    @BindView(R.id.tv_bottom_content)
    TextView tvBottomContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bt_turn_on)
    Button btTurnOn;
    @BindView(R.id.layout2)
    ConstraintLayout memberCard;
    @BindView(R.id.tv_members_describe)
    TextView tvMembersDescribe;
    /**
     * Set in initViews and kept so that onDestroy can unsubscribe, which stops the event handler
     * from touching views after the activity is gone.
     */
    private Subscription subscription;
    private MemberProfileAdapter profileAdapter;
    /**
     * The list last given to showMembers. It is null until showMembers runs, and showPayDialog
     * reads it through selectedIndex.
     */
    private List<MemberProfile> memberProfiles;
    /**
     * Index into memberProfiles of the chosen profile. It starts at 0, which matches the first
     * profile whose price showMembers puts on the button, and onProfileClick replaces it.
     */
    private int selectedIndex = 0;
    private MemberPresenter rechargePresenter;
    private MaterialDialog.Builder dialogBuilder;
    private MaterialDialog payDialog;
    /**
     * Order matters: the confirm handler in showPayDialog maps item 0 to "WXPay" and any other item
     * to "aliPay".
     */
    private String[] payMethodNames = new String[]{"微信支付", "支付宝支付"};
    /**
     * Overwritten each time the dialog is confirmed, so the initial value only holds until the
     * first confirm.
     */
    private String payType = "WXPay";
    private UserPresenter userPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepaid_members;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("会员中心");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rechargePresenter = new MemberPresenter(this, this);
        userPresenter = new UserPresenter(this);
        // showMembers handles the result, and memberProfiles stays null until that callback runs.
        rechargePresenter.loadMemberProfiles();

        User user = AppUtil.getUser();
        // Only certifications of type "vip" change the header. Status 0 picks the gray card and
        // hides the expiry line. Any other status picks the golden card and shows the member end
        // time. If there are several "vip" entries, the last one wins, because each one overwrites
        // the same views.
        List<User.CertificationBean> certification = AppUtil.getUser().getCertification();
        for (int i = 0; i < certification.size(); i++) {
            if (certification.get(i).getCertificationType().equals("vip")) {
                if (certification.get(i).getCertificationStatus() == 0) {
                    headerBg.setImageResource(R.mipmap.mine_back);
                    memberCard.setBackgroundResource(R.mipmap.members_gray);
                    vipLogo.setImageResource(R.mipmap.vip);
                    tvBottomContent.setVisibility(View.GONE);
                } else {
                    headerBg.setImageResource(R.mipmap.mine_back1);
                    memberCard.setBackgroundResource(R.mipmap.members_golden);
                    vipLogo.setImageResource(R.mipmap.vip_l);
                    tvBottomContent.setVisibility(View.VISIBLE);
                    tvBottomContent.setText("到期时间:" + user.getCourseMember().getMemberEndtime());
                }
            }
        }
        // When the stored avatar or nickname is null or empty, the view keeps its layout default.
        // An avatar that is present is drawn with a circle transform over a placeholder.
        if (!StringUtil.isNullOrEmpty(user.getUserAvatar())) {
            com.bumptech.glide.Glide.with(this)
                    .load(user.getUserAvatar())
                    .transform(new ImageTransforms.CircleTransform(activity))
                    .placeholder(R.mipmap.app_placeholder)
                    .into(imgHeadPortrait);
        }
        if (!StringUtil.isNullOrEmpty(user.getUserNickname())) {
            tvTopContent.setText(user.getUserNickname());
        }

        // Repeats the VIP styling above on every UserChangedEvent event, so the header follows the
        // stored user while the page is open. Keep both loops in sync.
        subscription = RxBus.getInstance().toObservable(UserChangedEvent.class)
                .subscribe(new RxBusSubscriber<UserChangedEvent>() {
                    @Override
                    protected void handleEvent(UserChangedEvent event) {
                        User user = AppUtil.getUser();
                        List<User.CertificationBean> certification = AppUtil.getUser().getCertification();
                        for (int i = 0; i < certification.size(); i++) {
                            if (certification.get(i).getCertificationType().equals("vip")) {
                                if (certification.get(i).getCertificationStatus() == 0) {
                                    headerBg.setImageResource(R.mipmap.mine_back);
                                    memberCard.setBackgroundResource(R.mipmap.members_gray);
                                    vipLogo.setImageResource(R.mipmap.vip);
                                    tvBottomContent.setVisibility(View.GONE);
                                } else {
                                    headerBg.setImageResource(R.mipmap.mine_back1);
                                    memberCard.setBackgroundResource(R.mipmap.members_golden);
                                    vipLogo.setImageResource(R.mipmap.vip_l);
                                    tvBottomContent.setVisibility(View.VISIBLE);
                                    tvBottomContent.setText("到期时间:" + user.getCourseMember().getMemberEndtime());
                                }
                            }
                        }
                    }
                });
        // Registers two callbacks. The first shows a success toast and calls
        // userPresenter.loadUserInfo to fetch the user again. The second only shows a failure
        // toast.
        a.b()
                .a(new a.a_2() {
                    @Override
                    public void a() {
                        AppUtil.showToast(activity, "支付成功!");
                        userPresenter.loadUserInfo();
                    }

                    @Override
                    public void b() {
                        AppUtil.showToast(activity, "支付失败!");
                    }
                });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Both buttons reach this method through the binding class's debouncing listeners. bt_right
     * only shows a toast, and bt_turn_on opens the pay dialog.
     */
    @OnClick({R.id.bt_right, R.id.bt_turn_on})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_right:
                AppUtil.showToast(this, "了解规则");
                break;
            case R.id.bt_turn_on:
                showPayDialog();
                break;
        }
    }

    /**
     * A new builder and dialog are built on every tap, so payDialog always refers to the most
     * recently shown dialog.
     */
    private void showPayDialog() {
        dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title("选择支付方式");
        dialogBuilder.titleGravity(GravityEnum.CENTER);
        dialogBuilder.titleColor(Color.parseColor("#000000"));
        dialogBuilder.items(payMethodNames);
        // With autoDismiss off, the buttons do not close the dialog on their own. The dismiss call
        // in the selection callback below is what closes it.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveColor(getResources().getColor(R.color.store_orange));
        dialogBuilder.positiveText("确定");
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // getSelectedIndex gives the checked row of payMethodNames. For example, 0 yields
                // "WXPay", while 1 or any other value yields "aliPay".
                if (dialog.getSelectedIndex() == 0) {
                    payType = "WXPay";
                } else {
                    payType = "aliPay";
                }
                // Pays for the profile picked through onProfileClick, or for the first profile if
                // none was tapped. memberProfiles must already have been set by showMembers.
                rechargePresenter.pay(memberProfiles.get(selectedIndex).getId(), payType);
            }
        });
        // Item 0 is preselected, so the dialog opens with the first pay method checked. If the
        // item text is empty, a toast is shown and the dialog stays open.
        dialogBuilder.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(PrepaidMembersActivity.this, "请选择支付方式!", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                }
                return false;
            }
        });
        payDialog = dialogBuilder.build();
        payDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {   // 点击返回按钮
            onBackPressed();
        }
        // Returns true for every menu item, so no item is passed on to the superclass handler.
        return true;
    }

    @Override
    public void onProfileClick(int position) {
        selectedIndex = position;
        // recharge_amount is used as a format string with the profile's discount as its argument.
        // showMembers builds the same label for the first profile.
        String btText = String.format(getResources().getString(R.string.recharge_amount), memberProfiles.get(position).getProfileDiscount());
        btTurnOn.setText(btText);
        // Profile type 3 is the only type that shows tvMembersDescribe. Every other type hides it.
        if (memberProfiles.get(position).getProfileType() == 3) {
            tvMembersDescribe.setVisibility(View.VISIBLE);
        } else {
            tvMembersDescribe.setVisibility(View.GONE);
        }
        // The adapter stores the selected position, and notifyDataSetChanged redraws all items so
        // the highlight can move to the new card.
        profileAdapter.setSelectedPosition(position);
        profileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMembers(List<MemberProfile> profiles) {
        // Each call replaces the list and builds a new adapter. selectedIndex is not reset here,
        // so it keeps pointing at the earlier choice.
        memberProfiles = profiles;

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        profileAdapter = new MemberProfileAdapter(activity, profiles);
        profileAdapter.setOnProfileClickListener(this);
        recyclerView.setAdapter(profileAdapter);

        // With a null or empty list, the button text and the description keep their current state.
        if (profiles != null && profiles.size() != 0) {
            String btText = String.format(getResources().getString(R.string.recharge_amount), profiles.get(0).getProfileDiscount());
            btTurnOn.setText(btText);
            if (profiles.get(0).getProfileType() == 3) {
                tvMembersDescribe.setVisibility(View.VISIBLE);
            } else {
                tvMembersDescribe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDelivery(Delivery delivery) {
        // Copies the Delivery fields into a WechatPayParameter. The package value is the fixed
        // string "Sign=WXPay" rather than a field of Delivery.
        WechatPayParameter wechatPayParameter = new WechatPayParameter();
        wechatPayParameter.setAppId(delivery.getAppid());
        wechatPayParameter.setNonceStr(delivery.getNoncestr());
        wechatPayParameter.setPackageValue("Sign=WXPay");
        wechatPayParameter.setPartnerId(delivery.getPartnerid());
        wechatPayParameter.setPaySign(delivery.getPaySign());
        wechatPayParameter.setPrepayId(delivery.getPrepayid());
        wechatPayParameter.setSignType(delivery.getPaySign());
        wechatPayParameter.setTimestamp(delivery.getTimestamp());
        a.b().a(wechatPayParameter);
    }

    @Override
    public void showError(String error) {
        a.b().a(activity, error);
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because subscription is only assigned in initViews.
        // Unsubscribing stops later UserChangedEvent handlers from updating views.
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
