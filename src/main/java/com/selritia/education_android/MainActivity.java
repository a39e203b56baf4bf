package com.selritia.education_android;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.LevelHolder;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.widget.NoScrollViewPager;
import com.selritia.education_android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Launcher and home screen. Without a stored user it opens LoginActivity and finishes; otherwise it
 * hosts the page fragments in a pager with a tab bar, in the order course, store, circle, mine.
 * There is one instance (singleTask): a LevelHolder posted on RxBus switches to the page of its
 * level (ProductDetailsActivity posts 1, the store, before it comes back here).
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.main_pager)
    NoScrollViewPager mainPager;
    @BindView(R.id.tab_selector)
    TabLayout tabSelector;

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * Set only when the pages are built (a stored user exists), so onDestroy checks it.
     */
    private Subscription levelSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        if (AppUtil.getUser() == null) {
            AppUtil.startLoginActivity(this);
            finish();
            return;
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Pages, in this order: 0 course (CoursePageFragment, "课程"), 1 store (StorePageFragment,
        // "商城"), 2 circle (CirclePageFagment, "圈子"), 3 mine (UserPageFragment, "我的"), each
        // added with addPage(new XxxFragment(), title).

        mainPager.setNoScroll(true);
        // UserPageFragment's view must never be destroyed (its onDestroyView unbinds an unbinder
        // it never assigns), so every page is kept alive.
        mainPager.setOffscreenPageLimit(3);
        mainPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));
        tabSelector.setupWithViewPager(mainPager);
        for (int i = 0; i < titles.size(); i++) {
            tabSelector.getTabAt(i).setText(titles.get(i));
        }
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        showTitle(mainPager.getCurrentItem());

        levelSubscription = RxBus.getInstance().toObservable(LevelHolder.class)
                .subscribe(new RxBusSubscriber<LevelHolder>() {
                    @Override
                    protected void handleEvent(LevelHolder levelHolder) throws Exception {
                        mainPager.setCurrentItem(levelHolder.getLevel());
                    }
                });
    }

    private void addPage(Fragment page, String title) {
        pages.add(page);
        titles.add(title);
    }

    private void showTitle(int position) {
        if (position < titles.size()) {
            toolbarText.setText(titles.get(position));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (levelSubscription != null) {
            levelSubscription.unsubscribe();
        }
    }
}
