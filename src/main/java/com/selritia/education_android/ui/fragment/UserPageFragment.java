/*
 * Shows the profile of the user returned by AppUtil.getUser and turns each of that user's
 * certifications into a card in a ViewPager, updating the matching header badges and header
 * background along the way. initViews binds the current user through refreshUserInfo, then opens
 * two RxBus subscriptions. Each later UserChangedEvent re-runs the same binding, which rebuilds
 * the adapter and re-selects the pager page saved in onPause. Taps on list rows and order
 * shortcuts arrive through onViewClicked, and card button taps arrive as CardButtonEvent; both
 * only start activities or call AppUtil.callPhone. The bound views, the two subscriptions and the
 * saved page index are the state these paths share. Teardown unsubscribes before it unbinds.
 */
package com.selritia.education_android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.AchievementAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.CardButtonEvent;
import com.selritia.education_android.eventbus.event.UserChangedEvent;
import com.selritia.education_android.model.Bean.CardItem;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.BaseFragment;
import com.selritia.education_android.ui.activity.AuthenticationActivity;
import com.selritia.education_android.ui.activity.CourseManageActivity;
import com.selritia.education_android.ui.activity.MedalRulesActivity;
import com.selritia.education_android.ui.activity.OrderManagementActivity;
import com.selritia.education_android.ui.activity.PrepaidMembersActivity;
import com.selritia.education_android.ui.activity.UserFormationActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;

/**
 * Profile page: shows the cached user's avatar, nickname and certification cards, and opens order,
 * course and certification screens. It re-reads the user whenever an UserChangedEvent event is posted
 * on RxBus.
 */
public class UserPageFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_obligation)
    TextView tvObligation;
    @BindView(R.id.tv_overhang)
    TextView tvOverhang;
    @BindView(R.id.tv_wait_receiving)
    TextView tvWaitReceiving;
    @BindView(R.id.tv_accomplish)
    TextView tvAccomplish;
    @BindView(R.id.img_head_portrait)
    ImageView imgHeadPortrait;
    @BindView(R.id.linearLayout3)
    LinearLayout orderStatusLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * A new instance replaces this one on every bindCertifications call, so cards never pile up
     * across refreshes.
     */
    private AchievementAdapter achievementAdapter;
    /**
     * Both are created in subscribeEvents with the view and released in onDestroyView, so no event
     * reaches unbound views and a rebuilt view does not subscribe twice.
     */
    private Subscription cardEventSubscription, refreshSubscription;
    /**
     * Page index saved in onPause and re-selected after each adapter rebuild, so a refresh keeps
     * the same card in view. It starts at 0, the first card.
     */
    private int currentPagerItem;
    @BindView(R.id.member_logo)
    ImageView memberLogo;
    @BindView(R.id.logo_vip)
    ImageView logoVip;
    @BindView(R.id.logo_erudite)
    ImageView logoErudite;
    @BindView(R.id.logo_authentication)
    ImageView logoAuthentication;
    @BindView(R.id.logo_diligent)
    ImageView logoDiligent;
    @BindView(R.id.header_bg)
    ImageView headerBg;
    @BindView(R.id.tv_vip_lv)
    TextView tvVipLv;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.tv_erudite_lv)
    TextView tvEruditeLv;
    @BindView(R.id.ll_erudite)
    LinearLayout llErudite;
    @BindView(R.id.tv_diligent_lv)
    TextView tvDiligentLv;
    @BindView(R.id.ll_diligent)
    LinearLayout llDiligent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen on the inflated root before any @BindView field is read. It also
        // attaches the debounced click listeners that feed onViewClicked.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        // refreshUserInfo runs before subscribing, so the first state comes straight from
        // AppUtil.getUser rather than waiting for an event.
        refreshUserInfo();
        subscribeEvents();
    }

    @OnClick({R.id.item_information, R.id.item_authentication, R.id.item_history, R.id.item_join, R.id.img_head_portrait,
            R.id.tv_obligation, R.id.tv_overhang, R.id.tv_wait_receiving, R.id.tv_accomplish})
    public void onViewClicked(View view) {
        Intent intent;
        // Dispatch is by view id. A new clickable item needs its id both in the @OnClick list and
        // here; an id that is listed but has no action here does nothing.
        switch (view.getId()) {
            case R.id.item_information:
                startActivity(new Intent(getContext(), UserFormationActivity.class));
                break;
            case R.id.item_authentication:
                startActivity(new Intent(getContext(), AuthenticationActivity.class));
                break;
            case R.id.item_history:
                intent = new Intent(getContext(), CourseManageActivity.class);
                // CourseManageActivity receives the value 2 under the "type" extra; what that
                // value selects is decided by that activity.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.item_join:
                // Dials the fixed number through AppUtil.callPhone, using the fragment's context.
                AppUtil.callPhone(getContext(), "4000000000");
                break;
            case R.id.img_head_portrait:
                break;
            // The four order shortcuts open the same activity and differ only in the currentItem
            // extra: 1 for tvObligation, rising to 4 for tvAccomplish.
            case R.id.tv_obligation:
                intent = new Intent(getContext(), OrderManagementActivity.class);
                intent.putExtra("currentItem", 1);
                startActivity(intent);
                break;
            case R.id.tv_overhang:
                intent = new Intent(getContext(), OrderManagementActivity.class);
                intent.putExtra("currentItem", 2);
                startActivity(intent);
                break;
            case R.id.tv_wait_receiving:
                intent = new Intent(getContext(), OrderManagementActivity.class);
                intent.putExtra("currentItem", 3);
                startActivity(intent);
                break;
            case R.id.tv_accomplish:
                intent = new Intent(getContext(), OrderManagementActivity.class);
                intent.putExtra("currentItem", 4);
                startActivity(intent);
                break;
        }
    }

    private void refreshUserInfo() {
        // With no user, nothing is bound. The avatar, name, badges and pager keep whatever they
        // already showed, and on first load the pager has no adapter.
        if (AppUtil.getUser() == null) {
            return;
        }
        User user = AppUtil.getUser();
        // A null or empty avatar leaves the current image in place. Glide.with(this) ties the
        // request to this fragment's lifecycle. The circle transform and the placeholder only
        // change how the image is drawn.
        if (!StringUtil.isNullOrEmpty(user.getUserAvatar())) {
            Glide.with(this).load(user.getUserAvatar()).transform(new ImageTransforms.CircleTransform(context)).placeholder(R.mipmap.app_placeholder).into(imgHeadPortrait);
        }
        // The nickname follows the same rule: an empty value keeps the previous text.
        if (!StringUtil.isNullOrEmpty(user.getUserNickname())) {
            tvUserName.setText(user.getUserNickname());
        }
        bindCertifications(user);
    }

    /**
     * Two listeners on the shared RxBus. CardButtonEvent comes from the achievement cards' buttons;
     * UserChangedEvent only triggers a reload.
     */
    private void subscribeEvents() {
        cardEventSubscription = RxBus.getInstance().toObservable(CardButtonEvent.class)
                .subscribe(new RxBusSubscriber<CardButtonEvent>() {
                    @Override
                    protected void handleEvent(CardButtonEvent event) throws Exception {
                        // Pages other than 0, 1 and 2 match no branch and are ignored.
                        if (event.getPage() == 0) {
                            startActivity(new Intent(getContext(), PrepaidMembersActivity.class));
                        } else if (event.getPage() == 1) {
                            startActivity(new Intent(getContext(), AuthenticationActivity.class));
                        } else if (event.getPage() == 2) {
                            Intent intent = new Intent(getContext(), MedalRulesActivity.class);
                            // For page 2, the card position goes to MedalRulesActivity.
                            intent.putExtra("position", event.getPosition());
                            startActivity(intent);
                        }
                    }
                });
        refreshSubscription = RxBus.getInstance().toObservable(UserChangedEvent.class)
                .subscribe(new RxBusSubscriber<UserChangedEvent>() {
                    @Override
                    protected void handleEvent(UserChangedEvent event) throws Exception {
                        // The event's fields are never read. Every change re-reads AppUtil.getUser
                        // and rebuilds all cards.
                        refreshUserInfo();
                    }
                });
    }

    // Builds one card per certification and updates the matching header badges
    private void bindCertifications(User user) {
        // Each certification adds exactly one card. A type outside the four handled strings adds a
        // CardItem with no fields set, so card positions always match list indices.
        achievementAdapter = new AchievementAdapter(getContext());
        // getCertification() must return a non-null list. An empty list leaves an empty pager.
        // Each type rewrites only its own header badge, so the badge of a type absent from the
        // list keeps its previous state.
        for (int i = 0; i < user.getCertification().size(); i++) {
            User.CertificationBean item = user.getCertification().get(i);
            CardItem cardItem = new CardItem();
            // equals is called on getCertificationType(), so every item must carry a non-null
            // type. VIP status 0 gives the non-member style: two buttons, a blank top line, the
            // member logo and VIP row hidden, and the plain header background.
            if (item.getCertificationType().equals("vip")) {
                if (item.getCertificationStatus() == 0) {
                    cardItem.setBackgroundImg(R.mipmap.icon_hyh);
                    cardItem.setStyleColor(R.color.card_style_color1);
                    cardItem.setTopContent(" ");
                    cardItem.setBtLeft(getResources().getString(R.string.card_bt_left1));
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    logoVip.setImageResource(R.mipmap.vip);
                    memberLogo.setVisibility(View.GONE);
                    headerBg.setImageResource(R.mipmap.mine_back);
                    llVip.setVisibility(View.GONE);
                } else {
                    // Any non-zero status counts as an active membership. This branch reads
                    // getCourseMember(), so a user with such a status must have a course member.
                    cardItem.setBackgroundImg(R.mipmap.icon_hyl);
                    cardItem.setStyleColor(R.color.card_style_color2);
                    // getMemberEndtime must follow this exact pattern to parse.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date end = null;
                    Date start = null;
                    try {
                        // Formatting the current time and parsing it back with the same pattern
                        // drops the milliseconds, so both dates have one-second precision before
                        // daysBetween compares them. On a ParseException the stack trace is
                        // printed and the card is still built, with end left null if the end time
                        // did not parse.
                        start = formatter.parse(formatter.format(new Date()));
                        end = formatter.parse(user.getCourseMember().getMemberEndtime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cardItem.setTopContent("会员有限期限:" + FormatUtil.daysBetween(start, end) + "天");
                    // The end-time string is shown exactly as received, not reformatted.
                    cardItem.setBottomContent("到期时间:" + user.getCourseMember().getMemberEndtime());
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    cardItem.setBtRightColor(R.color.theme_color);
                    cardItem.setBtRightBackground(R.drawable.bt_achievement_rule_bg2);
                    logoVip.setImageResource(R.mipmap.vip_l);
                    memberLogo.setVisibility(View.VISIBLE);
                    headerBg.setImageResource(R.mipmap.mine_back1);
                    llVip.setVisibility(View.VISIBLE);
                }
            } else if (item.getCertificationType().equals("erudite")) {
                // Erudite status 0 uses white button text and hides the level row. Any other
                // status shows the level in tvEruditeLv.
                if (item.getCertificationStatus() == 0) {
                    cardItem.setBackgroundImg(R.mipmap.icon_bxzh);
                    cardItem.setStyleColor(R.color.card_style_color1);
                    cardItem.setTopContent(String.format(getResources().getString(R.string.card_top_content2), item.getCertificationClassNumber()));
                    cardItem.setShowProgressbar(true);
                    // The remaining amount is next minus now; for example, next 90 and now 45 put
                    // 45 in the title.
                    cardItem.setProgressTitle(String.format(getResources().getString(R.string.card_progress_title1), item.getCertificationDurationNext() - item.getCertificationDurationNow()));
                    // A zero target gives 0 progress and avoids dividing by zero. Otherwise, for
                    // example, now 45 and next 90 give 45*100/90 = 50. The multiplication runs
                    // before the division.
                    cardItem.setProgress(item.getCertificationDurationNext() == 0 ? 0 : (int) Math.ceil(item.getCertificationDurationNow() * 100 / item.getCertificationDurationNext()));
                    // Levels carry a B prefix; for example, level 2 with next level 3 shows B2 and
                    // B3.
                    cardItem.setProgressStart("B" + item.getCertificationLevel());
                    cardItem.setProgressEnd("B" + item.getCertificationNextLevel());
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    cardItem.setBtRightColor(R.color.white);
                    cardItem.setBtRightBackground(R.drawable.bt_achievement_rule_bg1);
                    logoErudite.setImageResource(R.mipmap.erudite);
                    llErudite.setVisibility(View.GONE);
                } else {
                    cardItem.setBackgroundImg(R.mipmap.icon_bxzl);
                    cardItem.setStyleColor(R.color.card_style_color3);
                    cardItem.setTopContent(String.format(getResources().getString(R.string.card_top_content2), item.getCertificationClassNumber()));
                    cardItem.setShowProgressbar(true);
                    // Unlike status 0, this title also names the next level, such as "B3", as a
                    // second format argument.
                    cardItem.setProgressTitle(String.format(getResources().getString(R.string.card_progress_title2), item.getCertificationDurationNext() - item.getCertificationDurationNow(), "B" + item.getCertificationNextLevel()));
                    cardItem.setProgress(item.getCertificationDurationNext() == 0 ? 0 : (int) Math.ceil(item.getCertificationDurationNow() * 100 / item.getCertificationDurationNext()));
                    cardItem.setProgressStart("B" + item.getCertificationLevel());
                    cardItem.setProgressEnd("B" + item.getCertificationNextLevel());
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    cardItem.setBtRightColor(R.color.theme_color);
                    cardItem.setBtRightBackground(R.drawable.bt_achievement_rule_bg3);
                    logoErudite.setImageResource(R.mipmap.erudite_l);
                    llErudite.setVisibility(View.VISIBLE);
                    // Appending an empty string turns the numeric level into text. setText then
                    // takes the CharSequence overload instead of treating the number as a string
                    // resource id.
                    tvEruditeLv.setText(item.getCertificationLevel() + "");
                }
            } else if (item.getCertificationType().equals("enterprise")) {
                // Enterprise reverses the usual test. Statuses 0 and 1 get the pending style with
                // a left button; every other value gets the completed style. Both styles pass the
                // raw status to setBreadcrumbsNumber.
                if (item.getCertificationStatus() != 0 && item.getCertificationStatus() != 1) {
                    cardItem.setBackgroundImg(R.mipmap.icon_rzl);
                    cardItem.setStyleColor(R.color.card_style_color4);
                    cardItem.setTopContent(getString(R.string.card_top_content4));
                    cardItem.setShowAuthentication(true);
                    cardItem.setBreadcrumbsNumber(item.getCertificationStatus());
                    cardItem.setBottomContent(getString(R.string.card_bottom_content2) + "2019年04月08月");
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    cardItem.setBtRightColor(R.color.theme_color);
                    cardItem.setBtRightBackground(R.drawable.bt_achievement_approve_bg);
                    logoAuthentication.setImageResource(R.mipmap.authentication_l);
                } else {
                    cardItem.setBackgroundImg(R.mipmap.icon_rzh);
                    cardItem.setStyleColor(R.color.card_style_color1);
                    cardItem.setTopContent(getString(R.string.card_top_content3));
                    cardItem.setShowAuthentication(true);
                    cardItem.setBreadcrumbsNumber(item.getCertificationStatus());
                    cardItem.setBtLeft(getResources().getString(R.string.card_bt_left2));
                    cardItem.setBtLeftColor(R.color.white);
                    cardItem.setBtLeftBackground(R.drawable.bt_achievement_approve_bg);
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    logoAuthentication.setImageResource(R.mipmap.authentication);
                }
            } else if (item.getCertificationType().equals("persevere")) {
                // In status 0, the top line, remaining time and progress all use
                // getCertificationDuration. In the other status, the remaining time and progress
                // use getCertificationDurationNow. Durations pass through StringUtil's
                // seconds-to-minutes helpers: the rounded one for the top line and the ceiling one
                // for the remaining amount.
                if (item.getCertificationStatus() == 0) {
                    cardItem.setBackgroundImg(R.mipmap.icon_zzbjh);
                    cardItem.setStyleColor(R.color.card_style_color1);
                    cardItem.setTopContent(String.format(getResources().getString(R.string.card_top_content5), StringUtil.secondsToMinutesRounded(item.getCertificationDuration())));
                    cardItem.setShowProgressbar(true);
                    cardItem.setProgressTitle(String.format(getResources().getString(R.string.card_progress_title3), StringUtil.secondsToMinutesCeil(item.getCertificationDurationNext() - item.getCertificationDuration())));
                    // For example, duration 1800 and next 3600 give 1800*100/3600 = 50. A zero
                    // target gives 0.
                    cardItem.setProgress(item.getCertificationDurationNext() == 0 ? 0 : (int) Math.ceil(item.getCertificationDuration() * 100 / item.getCertificationDurationNext()));
                    // Levels carry a Z prefix, such as Z1 to Z2.
                    cardItem.setProgressStart("Z" + item.getCertificationLevel());
                    cardItem.setProgressEnd("Z" + item.getCertificationNextLevel());
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    cardItem.setBtRightColor(R.color.white);
                    cardItem.setBtRightBackground(R.drawable.bt_achievement_rule_bg1);
                    logoDiligent.setImageResource(R.mipmap.diligent);
                    llDiligent.setVisibility(View.GONE);
                } else {
                    cardItem.setBackgroundImg(R.mipmap.icon_zzbjl);
                    cardItem.setStyleColor(R.color.card_style_color5);
                    cardItem.setTopContent(String.format(getResources().getString(R.string.card_top_content5), StringUtil.secondsToMinutesRounded(item.getCertificationDuration())));
                    cardItem.setShowProgressbar(true);
                    cardItem.setProgressTitle(String.format(getResources().getString(R.string.card_progress_title4), StringUtil.secondsToMinutesCeil(item.getCertificationDurationNext() - item.getCertificationDurationNow()), "Z" + item.getCertificationNextLevel()));
                    cardItem.setProgress(item.getCertificationDurationNext() == 0 ? 0 : (int) Math.ceil(item.getCertificationDurationNow() * 100 / item.getCertificationDurationNext()));
                    cardItem.setProgressStart("Z" + item.getCertificationLevel());
                    cardItem.setProgressEnd("Z" + item.getCertificationNextLevel());
                    cardItem.setBtRight(getResources().getString(R.string.card_bt_right1));
                    cardItem.setBtRightColor(R.color.theme_color);
                    cardItem.setBtRightBackground(R.drawable.bt_achievement_rule_bg4);
                    logoDiligent.setImageResource(R.mipmap.diligent_l);
                    llDiligent.setVisibility(View.VISIBLE);
                    // Uses the same int-to-text concatenation as the erudite level, for the same
                    // setText reason.
                    tvDiligentLv.setText(item.getCertificationLevel() + "");
                }
            }
            achievementAdapter.addItem(cardItem);
        }
        viewPager.setAdapter(achievementAdapter);
        // setAdapter starts the pager on page 0, so the page saved in onPause is re-selected here.
        // ViewPager clamps an index past the new card count to the last card.
        viewPager.setCurrentItem(currentPagerItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so that a rebuild triggered by a later UserChangedEvent returns to this card
        // instead of the first one.
        currentPagerItem = viewPager.getCurrentItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are released again when the fragment is destroyed. This needs
        // subscribeEvents to have run, because the fields are null until then.
        cardEventSubscription.unsubscribe();
        refreshSubscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing comes before unbinder.unbind. Otherwise a UserChangedEvent could run
        // refreshUserInfo against view fields that unbind has set to null.
        cardEventSubscription.unsubscribe();
        refreshSubscription.unsubscribe();
        unbinder.unbind();
    }
}
