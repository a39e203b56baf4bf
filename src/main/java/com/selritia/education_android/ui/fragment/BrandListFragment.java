/*
 * Shows a paged product list for one brand, optionally under a header with a banner image and sort
 * controls. The arguments read in initViews fix the brand id, header image and likeName, while
 * keyword, sortType and filter hold the current query, and every load passes all five to
 * GoodsPresenter.loadGoods. The presenter answers through showGoodsList and setRefreshing, which
 * feed the base fragment's list and load-more footer. Sort clicks in the header change sortType
 * and reload from page 1, while the filter button only posts an event on RxBus.
 */
package com.selritia.education_android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.GoodsListContract;
import com.selritia.education_android.presenter.GoodsPresenter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.FilterDrawerEvent;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.LogUtil;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.StoreProductBinder;
import com.selritia.education_android.ui.widget.StoreSortLayout;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

public class BrandListFragment extends BaseLoadMoreFragment implements GoodsListContract.GoodsListView {

    /**
     * Set in initSubViews and used by every load, including the header's sort listeners.
     */
    private GoodsPresenter presenter;

    /**
     * Starts at -1 but is replaced in initViews, where a missing "id" argument gives 0.
     */
    private int brandId = -1;
    /**
     * Sort order sent to the presenter: 0 for the default sort, 1 and 2 from the price control,
     * and 3 and 4 from the sales control, as the header listeners set them.
     */
    private int sortType = 0;
    private String keyword = "";
    private String filter = "";
    private String likeName = "";
    private StoreSortLayout sortLayout;
    private boolean showHead;
    private String headerImageUrl;

    @Override
    protected void initSubViews() {
        //实例化presenter,传入上下文和view
        presenter = new GoodsPresenter(getContext(), this);
    }

    /**
     * Stores the new search keyword and reloads from page 1, so the list holds only results for
     * it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        loadData(true);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // getArguments() must be non-null here; a missing "background" or "likeName" leaves that
        // field null.
        showHead = getArguments().getBoolean("showHead", false);
        brandId = getArguments().getInt("id", 0);
        headerImageUrl = getArguments().getString("background");
        likeName=getArguments().getString("likeName");
        loadData(true);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool multiTypeAdapter = new TypePool();
        multiTypeAdapter.register(GoodsList.class, new StoreProductBinder(getContext()));
        return multiTypeAdapter;
    }

    @Override
    protected void loadData(boolean fresh) {
        LogUtil.debug("BrandListFragment", "initData");

        // Load-more is switched back on before each request; setRefreshing turns it off again when
        // the presenter reports that no page follows.
        setLoadMoreEnabled(true);
        if (fresh) {
            //刷新，默认页码为1
            presenter.setPageIndex(1);
        }
        // Without fresh, the page index is left as the presenter holds it.
        presenter.loadGoods(brandId, likeName, sortType, keyword, filter);

    }

    @Override
    public void showGoodsList(List<GoodsList> goodsList, boolean refresh) {
        // The header is added only when refresh is true and showHead is set. Each such call inflates
        // and adds another header view.
        if (refresh && showHead) {
            addHeader(headerImageUrl);
        }
        setListData(goodsList, refresh);
    }

    /**
     * Inflates header_brand with the recycler view as parent only for layout params, since attach
     * is false. It loads headUrl into the image with Glide, wires the sort, mode and filter
     * controls, then adds the view as a list header. sortLayout is kept so resetSort can reach it.
     */
    private void addHeader(String headUrl) {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_brand, getRecyclerView(), false);
        ImageView imageView = headView.findViewById(R.id.img_header);
        Glide.with(getContext()).load(headUrl).into(imageView);
        sortLayout = headView.findViewById(R.id.store_sort_layout);
        //设置综合事件点击监听事件
        sortLayout.setSortOnClickListener(v -> {
            // Only sort state 1 from the layout reloads, and it sends the default sortType 0. This
            // path resets the page inline instead of going through loadData.
            if (sortLayout.getSortTyep() == 1) {
                sortType = 0;
                //设置是否可以上拉加载
                setLoadMoreEnabled(true);
                //上拉加载的页码重置为1
                presenter.setPageIndex(1);
                presenter.loadGoods(brandId, likeName,sortType, keyword, filter);
            }
        });
        //设置销量事件点击监听事件
        sortLayout.setSortSalesOnClickListener(v -> {
            // Sales state 1 maps to sortType 3 and state 2 maps to 4. For example, a layout
            // reporting 2 sends sortType 4 and reloads page 1. Any other state changes nothing.
            switch (sortLayout.getSortSalesTyep()) {
                case 1:
                    sortType = 3;
                    loadData(true);
                    break;
                case 2:
                    sortType = 4;
                    loadData(true);
                    break;
                default:
                    break;
            }
        });

        //设置价格事件点击监听事件
        sortLayout.setSortPriceOnClickListener(v -> {
            // Price state 1 maps to sortType 1 and state 2 maps to 2; other states leave the query
            // as it is.
            switch (sortLayout.getSortPriceTyep()) {
                case 1:
                    sortType = 1;
                    //默认页码为1
                    loadData(true);
                    break;

                case 2:
                    sortType = 2;
                    loadData(true);
                    break;
                default:
                    break;
            }
        });

        //切换模式
        sortLayout.setIvModeOnClickListener(v -> {

            // Only shows a toast naming the new mode; the list layout itself is not switched here.
            if (sortLayout.isGridMode()) {
                AppUtil.showToast(getContext(), "转为列表");

            } else {
                AppUtil.showToast(getContext(), "转为宫格");
            }
        });

        //设置筛选事件
        sortLayout.setIvFilerOnClickListener(v -> {
            // Posts a FilterDrawerEvent that carries the filter state just returned by isFilterHighlighted().
            if (sortLayout.isFilterHighlighted()) {
                FilterDrawerEvent state = new FilterDrawerEvent();
                state.setEnabled(true);
                RxBus.getInstance().post(state);
            } else {
                FilterDrawerEvent state = new FilterDrawerEvent();
                state.setEnabled(false);
                RxBus.getInstance().post(state);
            }
        });
        addHeaderView(headView);
    }


    /**
     * Needs addHeader to have run, because sortLayout is assigned only there.
     */
    public void resetSort() {
        this.sortLayout.resetFilter();
    }


    @Override
    public void showError(String error) {
        // The error text is passed on, so the base fragment shows it as refreshing stops.
        stopRefreshing(error);
    }

    @Override
    public void showLoading() {
        updateEmptyHint();
    }

    @Override
    public void setRefreshing(boolean refresh) {

        // Updates are skipped while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }
        //是否可加载下一页
        setLoadMoreEnabled(refresh);
        // True means another page can follow, so load-more stays on and the footer is removed.
        // False shows the no-more-data hint with load-more off.
        if (refresh) {
            //隐藏底部加载下一页的提示
            removeFooterView();
        } else {
            //提示没有更多数据
            showNoMoreData();
        }
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }
}
