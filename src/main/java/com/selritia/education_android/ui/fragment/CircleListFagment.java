/*
 * Shows the circle feed as a paged list whose rows can be praised and commented on. Loads go
 * through CircleListPresenter, whose answers arrive at showCircleItems, showPraiseToggled and the
 * other view callbacks. Row clicks come in from CircleListProvider. A praise click goes to the
 * presenter with the row position, and a comment click is forwarded to the CircleActionListener,
 * which is also told when a comment has been submitted. Two RxBus subscriptions made in initViews
 * update a row's praise state or reload the feed, and onDestroy cancels them.
 */
package com.selritia.education_android.ui.fragment;

import com.selritia.education_android.contract.CircleListContract;
import com.selritia.education_android.presenter.CircleListPresenter;
import com.selritia.education_android.eventbus.event.CirclePublishedEvent;
import com.selritia.education_android.eventbus.event.PraiseToggledEvent;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.CircleListProvider;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

import rx.Subscription;

public class CircleListFagment extends BaseLoadMoreFragment implements CircleListContract.CircleListView, CircleListProvider.OnCommentClickListener, CircleListProvider.OnPraiseClickListener {

    private CircleListPresenter presenter;
    /**
     * The adapter's list (every loaded page), taken by showCircleItems. Every handler that indexes
     * into it needs that call to have happened first.
     */
    private List<CircleItemBean> items;
    private CircleListProvider circleProvider;
    /**
     * Set by the hosting page. showCommentSubmitted calls it without a null check, so it must be
     * set before a comment is sent.
     */
    private CircleActionListener actionListener;
    private Subscription praiseSubscription;
    private Subscription commentSubscription;

    public void setActionListener(CircleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    //发送评论请求
    public void publishComment(int postId, String comment) {
        // Success comes back through showCommentSubmitted.
        presenter.submitCircleComment(postId, comment);
    }

    @Override
    protected void loadData(boolean fresh) {
        // Re-enables load-more, and on a fresh load resets paging to page 1 before asking the
        // presenter for the feed.
        setLoadMoreEnabled(true);
        if (fresh) {
            presenter.setPageNo(1);
        }
        presenter.refreshCircle();
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadData(true);
        // Subscriptions start after the first load request. Their praise handler indexes items,
        // which is set only once showCircleItems has run.
        subscribeEvents();
    }

    private void subscribeEvents() {
        praiseSubscription = RxBus.getInstance().toObservable(PraiseToggledEvent.class)
                .subscribe(new RxBusSubscriber<PraiseToggledEvent>() {
                    @Override
                    protected void handleEvent(PraiseToggledEvent data) throws Exception {
                        // The flag is taken from the event rather than flipped, so the count moves
                        // on every event even when the state repeats. Example: count 4 with
                        // praised true gives 5, and praised false with count 0 stays 0.
                        items.get(data.getIndex()).setIsPraise(data.getPraised() ? 1 : 0);
                        CircleItemBean item = items.get(data.getIndex());
                        int count = item.getSharePraiseNumber();
                        if (item.getIsPraise() == 1) {
                            count++;
                        } else {
                            if (count > 0) {
                                count--;
                            }
                        }
                        items.get(data.getIndex()).setSharePraiseNumber(count);
                        // items is the adapter's own list, so handing it back with refresh true
                        // redraws the edited row.
                        setListData(items, true);
                    }
                });

        commentSubscription = RxBus.getInstance().toObservable(CirclePublishedEvent.class)
                .subscribe(new RxBusSubscriber<CirclePublishedEvent>() {
                    @Override
                    protected void handleEvent(CirclePublishedEvent data) throws Exception {
                        // Any CirclePublishedEvent event reloads the feed from page 1.
                        loadData(true);
                    }
                });

    }

    @Override
    protected void initSubViews() {
        presenter = new CircleListPresenter(getContext(), this);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool multiTypeAdapter = new TypePool();
        // The fragment registers itself for both comment and praise clicks on every circle row.
        circleProvider = new CircleListProvider(getContext(), true);
        circleProvider.setCommentListener(this);
        circleProvider.setPraiseListener(this);
        multiTypeAdapter.register(CircleItemBean.class, circleProvider);
        return multiTypeAdapter;
    }

    @Override
    public void showCircleItems(List<CircleItemBean> items, boolean refresh) {
        // setListData runs first so the adapter's data includes this page before it is read back.
        // The cast is unchecked and holds because only CircleItemBean is registered in the type
        // pool.
        setListData(items, refresh);
        // The adapter's own list is kept, so praise changes edit the rows it shows.
        this.items = (List<CircleItemBean>) getRecyclerView().getTypeAdapter().getData();
    }

    /**
     * Flips the flag, so 0 becomes 1 and any other value becomes 0. The count then moves by one
     * and never drops below 0; for example, 3 praised goes to 4.
     */
    @Override
    public void showPraiseToggled(int position) {
        //点赞后加一或减一
        items.get(position).setIsPraise(items.get(position).getIsPraise() == 0 ? 1 : 0);
        CircleItemBean item = items.get(position);
        int count = item.getSharePraiseNumber();
        if (item.getIsPraise() == 1) {
            count++;
        } else {
            if (count > 0) {
                count--;
            }
        }
        items.get(position).setSharePraiseNumber(count);
        setListData(items, true);
    }

    @Override
    public void showCommentSubmitted() {
        // The page is told first so it can close its input box, then the feed reloads from page 1
        // so the new comment shows.
        actionListener.onCommentSuccess();
        loadData(true);
    }

    @Override
    public void showError(String error) {
        stopRefreshing(error);
    }

    @Override
    public void showRequestFailed() {
        // A failed request only refreshes the empty-list hint; no error text is shown.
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
        // True means another page can follow, so the footer is removed. False shows the
        // no-more-data hint with load-more off.
        if (refresh) {
            //隐藏底部加载下一页的提示
            removeFooterView();
        } else {
            //提示没有更多数据
            showNoMoreData();
        }
    }

    @Override
    public void onPraiseClick(int itemPosition) {
        // Sends the item id. The position lets showPraiseToggled update the same row.
        presenter.likeCircleItem(items.get(itemPosition).getId(), itemPosition);
    }

    @Override
    public void onCommentClick(int postId) {
        // Unlike showCommentSubmitted, a missing listener is tolerated here.
        if (actionListener != null) {
            actionListener.onReplyClick(postId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before initViews subscribed.
        if (praiseSubscription != null) {
            praiseSubscription.unsubscribe();
        }
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
    }

    /**
     * Implemented by the page hosting this list, which owns the comment input box.
     */
    public interface CircleActionListener {
        void onCommentSuccess();

        void onReplyClick(int postId);
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }
}
