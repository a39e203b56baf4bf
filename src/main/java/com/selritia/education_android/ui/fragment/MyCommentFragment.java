package com.selritia.education_android.ui.fragment;

import com.selritia.education_android.contract.MyCommentContract;
import com.selritia.education_android.presenter.MyCommentPresenter;
import com.selritia.education_android.model.Bean.MyComment;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.MyCommentBinder;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

/**
 * 描述：我的评论界面
 */
public class MyCommentFragment extends BaseLoadMoreFragment
        implements MyCommentContract.MyCommentView {
    private MyCommentPresenter presenter;
    private List<MyComment> comments;

    @Override public void showComments(List<MyComment> comments, boolean refresh) {
        this.comments = comments;
        setListData(this.comments, refresh);
    }

    @Override public void showError(String error) {
        stopRefreshing(error);
    }

    @Override public void showLoading() {
        updateEmptyHint();
    }

    /**
     * This only acts while the fragment is visible to the user. True keeps load-more on and
     * removes the footer. False turns load-more off and shows the no-more-data footer.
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
        presenter = new MyCommentPresenter(getContext(), this);
    }

    @Override protected TypePool createTypePool() {
        TypePool typePool = new TypePool();
        typePool.register(MyComment.class, new MyCommentBinder(getContext()));
        return typePool;
    }

    /**
     * Load-more is re-enabled before every request. A refresh restarts paging at page 1. Otherwise
     * the presenter continues from its current page.
     */
    @Override protected void loadData(boolean refresh) {
        setLoadMoreEnabled(true);
        if (refresh) {
            presenter.setPage(1);
        }
        presenter.loadMyComments();
    }

    @Override protected int getLoadingType() {
        return 0;
    }
}
