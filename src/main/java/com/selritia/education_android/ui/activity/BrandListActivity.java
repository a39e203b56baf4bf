/*
 * Shows one brand's goods. It reads the brand id, name and background from the launching intent
 * and puts the name in the toolbar. One transaction adds a BrandListFragment for the list and a
 * GoodsMenuFragment in the end-side drawer. Closing the drawer resets the list's sort. showEmpty
 * is the OnSearchListener callback registered on the menu fragment, and it passes the menu's price
 * range to the list as its keyword.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.FilterDrawerEvent;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.BrandListFragment;
import com.selritia.education_android.ui.fragment.GoodsMenuFragment;

import rx.Subscription;

/**
 * Brand goods list with a filter drawer at the end side. Swiping cannot open the drawer; only
 * a FilterDrawerEvent does.
 */
public class BrandListActivity extends BaseActivity implements GoodsMenuFragment.OnSearchListener {


    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private BrandListFragment listFragment;
    private GoodsMenuFragment menuFragment;
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // A missing id extra becomes 0.
        int brandId = intent.getIntExtra("id", 0);
        String brandName = intent.getStringExtra("name");
        String background = intent.getStringExtra("background");
        toolbarText.setText(brandName);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        listFragment=new BrandListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", brandId);
        // The list fragment gets the brand id, a flag to show its header, and the background
        // string from the intent.
        bundle.putBoolean("showHead",true);
        bundle.putString("background",background);
        listFragment.setArguments(bundle);
        transaction.add(R.id.frame_layout,listFragment);

        menuFragment = new GoodsMenuFragment();
        menuFragment.setSearchCallbackListener(this);
        transaction.add(R.id.goods_menu, menuFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing it if the activity is restored.
        transaction.commitAllowingStateLoss();


        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                // Runs on every close, whether from an event or the back key, so the sort resets
                // each time.
                listFragment.resetSort();
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        subscribeDrawerState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }


    /**
     * The subscription is kept so onDestroy can unsubscribe; otherwise later events would still
     * reach this activity's drawer.
     */
    private void subscribeDrawerState() {
        subscription = RxBus.getInstance().toObservable(FilterDrawerEvent.class).subscribe(new RxBusSubscriber<FilterDrawerEvent>() {
            @Override
            protected void handleEvent(FilterDrawerEvent state) {
                // An enabled event opens the end drawer and a disabled one closes it.
                if (state.getEnabled()) {
                    drawerLayout.openDrawer(Gravity.END);
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    @Override
    public void showEmpty() {
        // Guards against a callback arriving before initViews has created both fragments.
        if (listFragment == null || menuFragment == null){
            return;
        }
        listFragment.setKeyword(menuFragment.getPriceRange());
    }
}
