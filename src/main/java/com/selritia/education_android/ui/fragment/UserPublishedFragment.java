/*
 * Lists circle posts in a paged list that can load more. CirclePresenter fetches them and returns
 * them through the CircleView callbacks this fragment implements, which hand them to
 * BaseLoadMoreFragment. loadData uses presenter, so it depends on initSubViews having run first;
 * otherwise it throws NullPointerException.
 */
package com.selritia.education_android.ui.fragment;

import com.selritia.education_android.contract.CircleContract;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.presenter.CirclePresenter;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.CircleListProvider;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

public class UserPublishedFragment extends BaseLoadMoreFragment
        implements CircleContract.CircleView {
    private CirclePresenter presenter;
    private List<CircleItemBean> circleItems;

    @Override
    protected void initSubViews() {
        // The presenter is built with this fragment as its CircleView, so its results and errors
        // come back through the view methods below.
        presenter = new CirclePresenter(getContext(), this);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool typePool = new TypePool();
        // false hides the open-comment button on every row, and a row click opens the post page
        // without a position extra.
        CircleListProvider circlelistProvider = new CircleListProvider(getContext(), false);
        typePool.register(CircleItemBean.class, circlelistProvider);
        return typePool;
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }

    @Override
    protected void loadData(boolean refresh) {
        // Load-more is switched on again at the start of every load; setRefreshing is the place
        // that can switch it off.
        setLoadMoreEnabled(true);
        if(refresh){
            // A refresh restarts at page 1, while a load-more call keeps whatever page the
            // presenter currently holds.
            presenter.setPage(1);
        }
        presenter.loadCircles();

    }
    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void showCircleItems(List<CircleItemBean> items, boolean refresh) {
        circleItems=items;
        setListData(items,refresh);


    }

    @Override
    public void showError(String error) {
        stopRefreshing(error);
    }

    @Override
    public void showLoading() {
        updateEmptyHint();
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Does nothing while the fragment is not visible to the user.
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(enabled);
            if (enabled) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

}
