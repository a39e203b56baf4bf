/*
 * Base list fragment combining a multi-type recycler list, pull-to-refresh, load-more paging, a
 * footer, loading spinners and an empty-state hint. initViews looks up views from a fixed layout
 * and lets the subclass add its own views and item types. It then wires load-more to
 * loadData(false) and pull-to-refresh to loadData(true) or loadData(false). Subclasses hand
 * results back through setListData, then call stopRefreshing and updateEmptyHint. isEmptyState
 * links the hint to the refresh choice. Each visibility change posts a PageVisibilityEvent on
 * RxBus.
 */
package com.selritia.education_android.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.refresh.BeautifulRefreshLayout;
import com.victor.loading.rotate.RotateLoading;
import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.event.PageVisibilityEvent;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.ui.prograss.MyLoadingIndicatorView;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeAdapter;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreFragment extends BaseNormalFragment {
    protected BeautifulRefreshLayout refreshLayout;
    protected RotateLoading loadingView;
    RotateLoading secondLoadingView;
    PercentLinearLayout hintLayout, hintLayout1;
    ImageView refreshImage, refreshImage1;
    TextView hintTextA, hintTextB, hintTextA1, hintTextB1;
    protected ImageView noPicView;
    MultiTypeLoadMoreView recyclerView;
    /**
     * isEmptyState is set by updateEmptyHint when the adapter has no data, and cleared by
     * setListData when a non-empty list arrives.
     */
    boolean isLoadingMore = false, isEmptyState = false;
    private TypePool itemTypePool;
    private MultiTypeAdapter<?> adapter;
    /**
     * Chosen by the subclass: 0 selects loadingView, and any other value selects
     * secondLoadingView.
     */
    private int loadingType = 0;
    private LinearLayout focusLayout;

    @Override
    protected void initViews() {
        hintLayout = findView(R.id.hint_ll);
        refreshImage = findView(R.id.refresh_image);
        hintTextA = findView(R.id.hint_texta);
        hintTextB = findView(R.id.hint_textb);
        hintLayout1 = findView(R.id.hint_ll1);
        refreshImage1 = findView(R.id.refresh_image1);
        hintTextA1 = findView(R.id.hint_texta1);
        hintTextB1 = findView(R.id.hint_textb1);
        noPicView = findView(R.id.homeattention_att_no_pic);
        secondLoadingView = findView(R.id.loading1);
        loadingView = findView(R.id.loading);
        refreshLayout = findView(R.id.beautifulRefreshLayout);
        focusLayout = findView(R.id.focos_layout);
        // initSubViews runs after the shared views are found but before the recycler's footer and
        // adapter exist, so the subclass cannot use the adapter here.
        initSubViews();
        loadingType = getLoadingType();
        recyclerView = findView(R.id.recycler_view);
        // The recycler is passed as the parent only for layout params; the footer is attached by
        // addFooterView.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview, recyclerView, false);
        footerProgress = footerView.findViewById(R.id.listview_foot_progress);
        footerMoreText = footerView.findViewById(R.id.listview_foot_more);
        recyclerView.addFooterView(footerView);
        recyclerView.setAnime(false);

        // The subclass's type pool must be ready before the adapter, which starts with an empty
        // list.
        itemTypePool = createTypePool();
        adapter = new MultiTypeAdapter<>(new ArrayList(), itemTypePool);
        recyclerView.setAdapter(adapter);
        if (loadingType == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            secondLoadingView.setVisibility(View.GONE);
        } else {
            secondLoadingView.setVisibility(View.VISIBLE);
            secondLoadingView.start();
            loadingView.setVisibility(View.GONE);
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Paging always calls loadData(false).
        recyclerView.setLoadMoreListener(new MultiTypeLoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //to load more
                loadData(false);
            }
        });
        refreshLayout.setBuautifulRefreshListener(new BeautifulRefreshLayout.BuautifulRefreshListener() {
            @Override
            public void onRefresh(BeautifulRefreshLayout beautifulRefreshLayout) {
                // An empty state or an empty adapter leads to loadData(false). With data present,
                // for example 10 items and isEmptyState false, the refresh calls loadData(true).
                if (isEmptyState) {
                    loadData(false);
                } else {
                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                        loadData(true);
                    } else {
                        loadData(false);
                    }
                }
            }
        });
    }

    protected abstract void initSubViews();

    protected abstract TypePool createTypePool();

    protected abstract int getLoadingType();

    private MyLoadingIndicatorView footerProgress;
    private TextView footerMoreText;
    private View headerView;
    private View footerView;

    /**
     * notifyDataSetChanged makes the adapter redraw after the header or footer set changes.
     */
    public void removeFooterView() {
        recyclerView.removeFooterView(footerView);
        adapter.notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        recyclerView.addHeaderView(headerView);
        adapter.notifyDataSetChanged();
    }

    public MultiTypeLoadMoreView getRecyclerView() {
        return recyclerView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadMore(enabled);
    }

    /**
     * Re-adds the footer, for example after removeFooterView took it out, hides its spinner and
     * shows the end-of-list text.
     */
    public void showNoMoreData() {
        recyclerView.addFooterView(footerView);
        footerProgress.setVisibility(View.GONE);
        footerMoreText.setText("没有更多数据了！");
        adapter.notifyDataSetChanged();
    }

    public void stopRefreshing(String text) {
        // The ripple is finished only during an active pull-to-refresh. A null or empty hint text
        // is replaced by "".
        if (refreshLayout.isRefreshing()) {
            refreshLayout.getRippleView().finishRefreshing();
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            refreshLayout.setHiteText(text);
        }
        // Both spinners are stopped whether or not a pull-to-refresh was active.
        if (loadingView.isStart()) {
            loadingView.stop();
        }
        if (secondLoadingView.isStart()) {
            secondLoadingView.stop();
        }
    }

    public void updateEmptyHint() {
        // The flag is reset first, so it ends true only when the adapter's data is null or has no
        // items.
        isEmptyState = false;
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            hintLayout.setVisibility(View.GONE);
        } else {
            isEmptyState = true;
            hintLayout.setVisibility(View.VISIBLE);
            // The listener is set again on each empty result, replacing the earlier one. A tap
            // hides the hint and reloads with loadData(true).
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintLayout.setVisibility(View.GONE);
                    loadData(true);
                }
            });
        }
    }

    public void setListData(List arrayList, boolean refresh) {
        // A non-empty list clears the empty state and hides the hint. An empty non-null list
        // leaves the hint unchanged.
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                if (isEmptyState) {
                    isEmptyState = false;
                }
                hintLayout.setVisibility(View.GONE);
            }
        } else {
            // A null list hides both hint layouts and blanks their four texts, and null is still
            // passed on to the adapter.
            hintLayout1.setVisibility(View.GONE);
            hintTextA.setText("");
            hintTextB.setText("");
            hintLayout.setVisibility(View.GONE);
            hintTextA1.setText("");
            hintTextB1.setText("");
        }
        adapter.setData(arrayList, refresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call runs first, so visibility flags and lazyLoad are updated before the event
        // is posted. The event is posted when the fragment becomes hidden as well as visible.
        super.setUserVisibleHint(isVisibleToUser);
        RxBus.getInstance().post(new PageVisibilityEvent());
        // focusLayout is null when the layout lacks focos_layout, hence the check. When visible,
        // the layout is made focusable and takes focus.
        if (isVisibleToUser && focusLayout != null) {
            focusLayout.setFocusable(true);
            focusLayout.setFocusableInTouchMode(true);
            focusLayout.requestFocus();
        }
    }

    /**
     * Subclasses may override this, but the layout must hold every id used in initViews, because
     * those views are used without null checks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homeattention_layout;
    }
}
