/*
 * Presents three CourseManageFragment pages, created with types 1, 2 and 3, in a ViewPager with a
 * fixed tab strip. initViews sets up the toolbar, then builds the pager, and only afterwards the
 * tabs, because the tabs are taken from the pager's adapter.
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
import com.selritia.education_android.ui.fragment.CourseManageFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseManageActivity extends BaseActivity {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vp_news)
    ViewPager viewPager;
    @BindView(R.id.tab_selector)
    TabLayout tabSelector;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_manage;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("课程管理");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViewPager();
        setupTabs();
    }

    private void setupViewPager() {
        // Each page gets its mode through setType before the adapter holds it; the order of the
        // list below is the page and tab order.
        CourseManageFragment historyFragment = new CourseManageFragment();
        historyFragment.setType(1);
        CourseManageFragment favoriteFragment = new CourseManageFragment();
        favoriteFragment.setType(2);
        CourseManageFragment purchaseFragment = new CourseManageFragment();
        purchaseFragment.setType(3);

        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(historyFragment);
        fragments.add(favoriteFragment);
        fragments.add(purchaseFragment);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count keeps all three fragments alive while the user moves
        // between tabs, instead of destroying off-screen ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    private void setupTabs() {
        tabSelector.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter, so the texts must be set after
        // it; getTabAt(0) to getTabAt(2) rely on the three pages added in setupViewPager.
        tabSelector.setupWithViewPager(viewPager);
        tabSelector.getTabAt(0).setText("课程历史");
        tabSelector.getTabAt(1).setText("课程收藏");
        tabSelector.getTabAt(2).setText("课程购买");
        // Unselected tab text is black, and the selected tab's text and indicator use the theme
        // color.
        tabSelector.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.theme_color));
        tabSelector.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
