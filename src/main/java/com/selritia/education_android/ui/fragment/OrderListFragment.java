package com.selritia.education_android.ui.fragment;

import com.selritia.education_android.contract.OrderContract;
import com.selritia.education_android.presenter.OrderListPresenter;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.OrderListProvider;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

public class OrderListFragment extends BaseLoadMoreFragment
        implements OrderContract.OrderView {
    private OrderListPresenter presenter;
    private int orderStatus;

    /**
     * createTypePool and every loadData read orderStatus, so set it before the views are created.
     * That way the first load and the row provider both use it.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override public void showOrders(List<Order> orders, boolean refresh) {
        setListData(orders, refresh);
    }

    /**
     * This always reloads from page 1 with the current orderStatus.
     */
    public void refresh() {
        loadData(true);
    }

    @Override public void showError(String error) {
        stopRefreshing(error);
    }

    @Override public void showLoading() {
        updateEmptyHint();
    }

    /**
     * This only acts while the fragment is visible. True enables load-more and removes the footer.
     * False disables it and shows the no-more-data footer.
     */
    @Override public void setRefreshing(boolean refresh) {
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(refresh);
            if (refresh) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

    @Override protected void initSubViews() {
        presenter = new OrderListPresenter(getContext(), this);
    }

    @Override protected void initViews() {
        super.initViews();
        // The first page is requested as soon as the views are built.
        loadData(true);
    }

    @Override protected TypePool createTypePool() {
        TypePool typePool = new TypePool();
        typePool.register(Order.class, new OrderListProvider(getContext(), orderStatus));
        return typePool;
    }

    @Override protected void loadData(boolean refresh) {
        setLoadMoreEnabled(true);
        if (refresh) {
            presenter.setPage(1);
        }
        presenter.loadOrders(orderStatus);
    }

    @Override protected int getLoadingType() {
        return 0;
    }
}
