/*
 * initViews does one of two things: it leaves at once for the login screen, or it builds four page
 * fragments with their titles, wires them to the pager and tab bar, and subscribes to
 * MainPageEvent. addPage fills the pages and titles lists in step. Their shared index is also the
 * pager position and the tab index. The toolbar text follows the selected page through showTitle.
 * The options menu opens other screens, and onDestroy ends the event subscription when one was
 * made.
 */
package com.selritia.education_android;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.MainPageEvent;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.activity.CacheHistoryActivity;
import com.selritia.education_android.ui.activity.CourseHistoryActivity;
import com.selritia.education_android.ui.activity.CourseSearchActivity;
import com.selritia.education_android.ui.activity.OwerCommentActivity;
import com.selritia.education_android.ui.activity.SettingActivity;
import com.selritia.education_android.ui.activity.StoreSearchActivity;
import com.selritia.education_android.ui.activity.VideoPlayerActivity;
import com.selritia.education_android.ui.fragment.CirclePageFagment;
import com.selritia.education_android.ui.fragment.CoursePageFragment;
import com.selritia.education_android.ui.fragment.StorePageFragment;
import com.selritia.education_android.ui.fragment.UserPageFragment;
import com.selritia.education_android.ui.widget.NoScrollViewPager;
import com.selritia.education_android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Launcher and home screen. Without a stored user it opens LoginActivity and finishes; otherwise it
 * hosts the page fragments in a pager with a tab bar, in the order course, store, circle, mine.
 * There is one instance (singleTask): a MainPageEvent posted on RxBus switches to its page
 * (ProductDetailsActivity posts 1, the store, before it comes back here).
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

    /**
     * Item ids start at Menu.FIRST and rise by one, in the order onCreateOptionsMenu adds the
     * items. onOptionsItemSelected matches on them, so a new item needs its own id and its own
     * case.
     */
    private static final int MENU_SEARCH = Menu.FIRST;
    private static final int MENU_SETTING = Menu.FIRST + 1;
    private static final int MENU_CACHE = Menu.FIRST + 2;
    private static final int MENU_WATCH_HISTORY = Menu.FIRST + 3;
    private static final int MENU_PURCHASES = Menu.FIRST + 4;
    private static final int MENU_COMMENTS = Menu.FIRST + 5;
    private static final int MENU_VIDEO = Menu.FIRST + 6;

    /**
     * These are parallel lists: index i of pages and of titles is the same page. Only addPage
     * appends to them, so their sizes stay equal.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * Set only when the pages are built (a stored user exists), so onDestroy checks it.
     */
    private Subscription pageSubscription;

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
        // This check runs before any view work. Returning here leaves the pager without an adapter
        // and pageSubscription null, which onDestroy depends on.
        if (AppUtil.getUser() == null) {
            AppUtil.startLoginActivity(this);
            finish();
            return;
        }
        // The toolbar's own title is blanked because toolbarText carries the page title.
        // setSupportActionBar makes this toolbar host the options menu.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Page 1 is the store: ProductDetailsActivity posts MainPageEvent page 1 for its store button.
        addPage(new CoursePageFragment(), "课程");
        addPage(new StorePageFragment(), "商城");
        addPage(new CirclePageFagment(), "圈子");
        addPage(new UserPageFragment(), "我的");

        mainPager.setNoScroll(true);
        // All four pages stay alive: a page switch destroys and rebuilds none of them.
        mainPager.setOffscreenPageLimit(3);
        mainPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));
        // setupWithViewPager builds one tab per adapter page. The loop then writes each tab's text
        // from titles, so getTabAt(i) is expected to exist for every title.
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
        // onPageSelected fires only when the page changes, so the page shown at start gets its
        // title here. With current item 0, the toolbar reads 课程.
        showTitle(mainPager.getCurrentItem());

        // The event's page goes straight to setCurrentItem. When that page differs from the
        // current one, onPageSelected fires and the title follows. The subscription lives until
        // onDestroy.
        pageSubscription = RxBus.getInstance().toObservable(MainPageEvent.class)
                .subscribe(new RxBusSubscriber<MainPageEvent>() {
                    @Override
                    protected void handleEvent(MainPageEvent event) throws Exception {
                        mainPager.setCurrentItem(event.getPage());
                    }
                });
    }

    /**
     * Appending to both lists in one place keeps an index of pages matching the same index of
     * titles.
     */
    private void addPage(Fragment page, String title) {
        pages.add(page);
        titles.add(title);
    }

    /**
     * position must be a valid index into titles, which holds the pager's positions 0 to 3.
     */
    private void showTitle(int position) {
        toolbarText.setText(titles.get(position));
    }

    /**
     * The screens no other screen opens: search (the course or the store search, by the current
     * page), settings, downloads, watch history, purchases, my comments and the video player.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "搜索");
        menu.add(Menu.NONE, MENU_SETTING, Menu.NONE, "设置");
        menu.add(Menu.NONE, MENU_CACHE, Menu.NONE, "缓存历史");
        menu.add(Menu.NONE, MENU_WATCH_HISTORY, Menu.NONE, "观看历史");
        menu.add(Menu.NONE, MENU_PURCHASES, Menu.NONE, "购买记录");
        menu.add(Menu.NONE, MENU_COMMENTS, Menu.NONE, "我的评论");
        menu.add(Menu.NONE, MENU_VIDEO, Menu.NONE, "视频播放");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case MENU_SEARCH:
                // Only page 1, the store, opens the store search; pages 0, 2 and 3 open the course
                // search.
                intent = new Intent(this, mainPager.getCurrentItem() == 1 ? StoreSearchActivity.class : CourseSearchActivity.class);
                break;
            case MENU_SETTING:
                intent = new Intent(this, SettingActivity.class);
                break;
            case MENU_CACHE:
                intent = new Intent(this, CacheHistoryActivity.class);
                break;
            case MENU_WATCH_HISTORY:
                // CourseHistoryActivity: type 1 watch history, 3 purchases (2, course management,
                // is opened from the mine page through CourseManageActivity).
                intent = new Intent(this, CourseHistoryActivity.class);
                intent.putExtra("type", 1);
                break;
            case MENU_PURCHASES:
                intent = new Intent(this, CourseHistoryActivity.class);
                intent.putExtra("type", 3);
                break;
            case MENU_COMMENTS:
                intent = new Intent(this, OwerCommentActivity.class);
                break;
            case MENU_VIDEO:
                intent = new Intent(this, VideoPlayerActivity.class);
                break;
            default:
                // Any other id goes to the superclass, which decides whether it is handled.
                return super.onOptionsItemSelected(item);
        }
        // Every case that breaks out of the switch has set intent, so this single start serves
        // them all.
        startActivity(intent);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when initViews left early for the login screen, so there is no subscription
        // to end.
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
    }
}
