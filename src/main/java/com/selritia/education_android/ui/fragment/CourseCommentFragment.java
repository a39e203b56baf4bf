/*
 * Shows the comments of one course as a paged list. loadData asks ShareCommentPresenter for the
 * comments of the course whose id is in the "id" argument, resetting to page 1 on a fresh load.
 * Each page comes back through showComments, and setRefreshing then turns load-more on or off and
 * sets the footer to match.
 */
package com.selritia.education_android.ui.fragment;

import com.selritia.education_android.contract.ShareCommentContract;
import com.selritia.education_android.presenter.ShareCommentPresenter;
import com.selritia.education_android.model.Bean.ShareComment;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.ShareCommentBinder;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

public class CourseCommentFragment extends BaseLoadMoreFragment implements ShareCommentContract.ShareCommentView {

    private List<ShareComment> comments;
    private ShareCommentPresenter presenter;

    @Override
    public void showComments(List<ShareComment> comments, boolean refresh) {

        // Holds the list exactly as the presenter delivered it for this call.
        this.comments = comments;
        setListData(this.comments, refresh);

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
    public void setRefreshing(boolean refresh) {
        if (!getUserVisibleHint()) {
            return;
        }
        //是否可加载下一页
        setLoadMoreEnabled(refresh);
        if (refresh) {
            //隐藏底部加载下一页的提示
            removeFooterView();
        } else {
            //提示没有更多数据
            showNoMoreData();
        }
    }

    @Override
    protected void initSubViews() {
        presenter = new ShareCommentPresenter(getContext(), this);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool multiTypeAdapter = new TypePool();
        multiTypeAdapter.register(ShareComment.class, new ShareCommentBinder(getContext()));
        return multiTypeAdapter;
    }

    @Override
    protected void loadData(boolean fresh) {
        setLoadMoreEnabled(true);
        if (fresh) {
            //刷新，默认页码为1
            presenter.setPageNo(1);
        }
        // getArguments() must be non-null; a missing "id" argument sends 0.
        presenter.loadShareComments(getArguments().getInt("id",0));
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }
}
