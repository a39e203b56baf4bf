/*
 * Lists the courses of one category in a CourseListFragment; the category's id, name, header image
 * url and type arrive as intent extras. A GoodsMenuFragment filter panel sits in an end-side
 * drawer. The drawer is locked against swipes and moves only through FilterDrawerEvent messages on
 * RxBus, opening or closing according to the event's flag. When the filter panel reports a search
 * through showEmpty(), the activity passes the panel's price range to the list fragment and closes
 * the drawer. The RxBus subscription made in initViews() is released in onDestroy().
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.FilterDrawerEvent;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.CourseListFragment;
import com.selritia.education_android.ui.fragment.GoodsMenuFragment;

import rx.Subscription;

public class CourseListActivity extends BaseActivity implements GoodsMenuFragment.OnSearchListener {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.course_menu)
    FrameLayout courseMenu;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    private CourseListFragment listFragment;
    private GoodsMenuFragment menuFragment;
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // id and type fall back to 0 when absent, while name and headerUrl may be null.
        int id = intent.getIntExtra("id", 0);
        String name = intent.getStringExtra("name");
        String headerUrl = intent.getStringExtra("headerUrl");
        int type = intent.getIntExtra("type", 0);
        toolbarText.setText(name);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        listFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("headerUrl", headerUrl);
        bundle.putBoolean("showHead", true);
        bundle.putInt("type", type);
        listFragment.setArguments(bundle);
        transaction.add(R.id.frame_layout, listFragment);

        menuFragment = new GoodsMenuFragment();
        // The menu fragment reports searches back through this activity's showEmpty().
        menuFragment.setSearchCallbackListener(this);
        transaction.add(R.id.course_menu, menuFragment);
        // Both fragments go in one transaction. Committing while allowing state loss avoids an
        // exception if state has already been saved, but in that case the add can be lost.
        transaction.commitAllowingStateLoss();

        // Locked closed, the drawer cannot be swiped open by the user, but the programmatic
        // openDrawer in the event handler still works.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        subscribeDrawerEvents();
    }

    // Opens or closes the filter drawer when a FilterDrawerEvent arrives
    private void subscribeDrawerEvents() {
        // The subscription is kept so onDestroy can release it; otherwise the bus would keep
        // calling into the destroyed activity's drawer.
        subscription = RxBus.getInstance().toObservable(FilterDrawerEvent.class)
                .subscribe(new RxBusSubscriber<FilterDrawerEvent>() {
                    @Override
                    protected void handleEvent(FilterDrawerEvent event) {
                        if (event.getEnabled()) {
                            drawerLayout.openDrawer(GravityCompat.END);
                        } else {
                            drawerLayout.closeDrawer(GravityCompat.END);
                        }
                    }
                });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void showEmpty() {
        // Both fragments are created in initViews, so this guard skips the search only if it
        // arrives before that.
        if (listFragment != null && menuFragment != null) {
            listFragment.onSearchKeyword(menuFragment.getPriceRange());
            drawerLayout.closeDrawer(GravityCompat.END);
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
    protected void onDestroy() {
        super.onDestroy();
        //解除订阅
        subscription.unsubscribe();
    }
}
