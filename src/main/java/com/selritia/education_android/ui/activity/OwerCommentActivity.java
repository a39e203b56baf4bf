/*
 * Shows a profile header for the user from AppUtil.getUser above two pages, the user's posts and
 * the user's comments, inside a scroll view. initViews sets up the toolbar, fills the header, and
 * builds the pager and two TabLayouts bound to the same ViewPager. It then registers a scroll
 * listener. Once the scroll offset reaches stickyTabOffset the second bar, tabSelector2, is shown,
 * and below that offset it is hidden. Both bars follow the one pager, so they show the same
 * selected tab.
 */
package com.selritia.education_android.ui.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.DensityUtils;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.MyCommentFragment;
import com.selritia.education_android.ui.fragment.UserPublishedFragment;
import com.selritia.education_android.ui.view.FixationScrollView;
import com.selritia.education_android.ui.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论界面
 */
public class OwerCommentActivity extends BaseActivity {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_head_portrait)
    ImageView imgHeadPortrait;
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
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.tab_selector)
    TabLayout tabSelector;
    @BindView(R.id.vp_news)
    MyViewPager viewPager;
    @BindView(R.id.scv)
    FixationScrollView scv;
    @BindView(R.id.tab_selector2)
    TabLayout tabSelector2;
    /**
     * Read from tabSelector once in initViews; it is only written to the log.
     */
    private int topDistance;
    /**
     * Result of DensityUtils.dpToPx for 200, compared with scrollY in both scroll listeners.
     */
    private int stickyTabOffset;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ower_comment;
    }

    @Override
    protected void initViews() {
        //添加Toolbar
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("我的评论");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadUserInfo();
        initFragments();

        // initTabs labels tabs 0 and 1 on both bars, which exist only after initFragments has
        // given the adapter its two pages.
        initTabs();

        topDistance = tabSelector.getTop();
        stickyTabOffset = DensityUtils.dpToPx(this, 200.0F);
        // Both branches apply the same rule and must be changed together: visible when scrollY >=
        // stickyTabOffset, gone otherwise. Example: with an offset of 400, scrollY 399 hides
        // tabSelector2 and 400 shows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //API 23及以上，通过setOnScrollChangeListener()方法设置滑动监听器
            scv.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                Log.d("scroll", "----------------------scrollY:" + scrollY);
                Log.d("scroll", "----------------------topDistance:" + topDistance);
                Log.d("scroll", "----------------------stickyTabOffset:" + stickyTabOffset);
                if (scrollY >= stickyTabOffset) {
                    tabSelector2.setVisibility(View.VISIBLE);
                } else {
                    tabSelector2.setVisibility(View.GONE);
                }
            });
        } else {
            //低于API23的版本自定义myScrollView，加入监听器，监听滑动过程
            scv.setMyScrollListener(scrollY -> {
                Log.d("scroll", "----------------------scrollY:" + scrollY);
                if (scrollY >= stickyTabOffset) {
                    tabSelector2.setVisibility(View.VISIBLE);
                } else {
                    tabSelector2.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initFragments() {
        UserPublishedFragment userPublishedFragment = new UserPublishedFragment();
        MyCommentFragment myCommentFragment = new MyCommentFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(userPublishedFragment);
        fragments.add(myCommentFragment);
        //ViewPager的适配器
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 2 with two pages keeps both fragments created while switching between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initTabs() {
        tabSelector.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector.setTabMode(TabLayout.MODE_FIXED);
        // tabSelector and tabSelector2 attach to the same pager, so a tap on either switches the
        // page and both mark the same tab.
        tabSelector.setupWithViewPager(viewPager);
        tabSelector.getTabAt(0).setText("我的发表");
        tabSelector.getTabAt(1).setText("我的评论");
        tabSelector.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.theme_color));
        tabSelector.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));

        tabSelector2.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector2.setTabMode(TabLayout.MODE_FIXED);
        tabSelector2.setupWithViewPager(viewPager);
        tabSelector2.getTabAt(0).setText("我的发表");
        tabSelector2.getTabAt(1).setText("我的评论");
        tabSelector2.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.theme_color));
        tabSelector2.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * Fills the header from AppUtil.getUser; with no user it returns at once and leaves the header
     * as laid out. Avatar and nickname are set only when non-empty, so an empty value keeps what
     * the layout shows.
     */
    private void loadUserInfo() {
        if (AppUtil.getUser() == null) {
            return;
        }
        User user = AppUtil.getUser();

        if (!StringUtil.isNullOrEmpty(user.getUserAvatar())) {
            String imagePath = user.getUserAvatar();
            // Applies ImageTransforms.CircleTransform and shows app_placeholder until the image is
            // loaded.
            Glide.with(this)
                    .load(imagePath)
                    .transform(new ImageTransforms.CircleTransform(this))
                    .placeholder(R.mipmap.app_placeholder)
                    .into(imgHeadPortrait);
        }
        if (!StringUtil.isNullOrEmpty(user.getUserNickname())) {
            String name = user.getUserNickname();
            tvUserName.setText(name);
        }

        // Each certification type sets one badge: status 0 picks the plain icon and any other
        // status the "_l" icon. For "vip", memberLogo is shown only when the status is not 0.
        // Unknown types are skipped, and if a type repeats, the last entry wins. Example: vip with
        // status 1 shows vip_l and makes memberLogo visible.
        List<User.CertificationBean> certifications = user.getCertification();
        for (int j = 0; j < certifications.size(); j++) {
            // equals is called on the type taken from the list, so each entry needs a non-null
            // type.
            if (certifications.get(j).getCertificationType().equals("vip")) {
                if (certifications.get(j).getCertificationStatus() == 0) {
                    //未认证
                    logoVip.setImageResource(R.mipmap.vip);
                    memberLogo.setVisibility(View.GONE);
                } else {
                    //通过认证
                    logoVip.setImageResource(R.mipmap.vip_l);
                    memberLogo.setVisibility(View.VISIBLE);
                }
            } else if (certifications.get(j).getCertificationType().equals("erudite")) {
                if (certifications.get(j).getCertificationStatus() == 0) {
                    logoErudite.setImageResource(R.mipmap.erudite);
                } else {
                    logoErudite.setImageResource(R.mipmap.erudite_l);
                }
            } else if (certifications.get(j).getCertificationType().equals("enterprise")) {
                if (certifications.get(j).getCertificationStatus() == 0) {
                    logoAuthentication.setImageResource(R.mipmap.authentication);
                } else {
                    logoAuthentication.setImageResource(R.mipmap.authentication_l);
                }
            } else if (certifications.get(j).getCertificationType().equals("persevere")) {
                if (certifications.get(j).getCertificationStatus() == 0) {
                    logoDiligent.setImageResource(R.mipmap.diligent);
                } else {
                    logoDiligent.setImageResource(R.mipmap.diligent_l);
                }
            }
        }

    }

    /**
     * The up arrow goes back; every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
