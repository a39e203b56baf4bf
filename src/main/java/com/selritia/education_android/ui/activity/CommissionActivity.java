/*
 * Shows two tabs over a ViewPager, with commission details first and withdrawal details second.
 * initFragments creates both fragments and the adapter, and initTabs must run after it, because
 * setupWithViewPager builds its tabs from the adapter and getTabAt(0) and getTabAt(1) need those
 * tabs to exist.
 */
package com.selritia.education_android.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.CommissionListFragment;
import com.selritia.education_android.ui.fragment.WithdrawListFragment;

import java.util.ArrayList;
import java.util.List;

public class CommissionActivity extends BaseActivity {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_selector)
    TabLayout tabSelector;
    @BindView(R.id.vp_news)
    ViewPager viewPager;
    private List<Fragment> fragments;
    private CommissionListFragment commissionFragment;
    private WithdrawListFragment withdrawFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("我的佣金");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initFragments();
        initTabs();
    }

    private void initFragments() {
        commissionFragment = new CommissionListFragment();
        withdrawFragment = new WithdrawListFragment();
        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(commissionFragment);
        fragments.add(withdrawFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // The limit equals the page count of 2, so both fragments stay alive as the user swipes
        // between the tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initTabs() {
        tabSelector.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector.setTabMode(TabLayout.MODE_FIXED);
        tabSelector.setupWithViewPager(viewPager);
        // The titles are set after setupWithViewPager builds the tabs, replacing whatever titles
        // the adapter supplied.
        tabSelector.getTabAt(0).setText("佣金明细");
        tabSelector.getTabAt(1).setText("提现明细");
        // The first colour is for unselected tabs and the second for the selected one.
        tabSelector.setTabTextColors(getResources().getColor(R.color.black),
                getResources().getColor(R.color.theme_color));
        tabSelector.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and every item returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
