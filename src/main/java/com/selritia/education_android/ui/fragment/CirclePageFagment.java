/*
 * Hosts the circle feed in a child fragment and owns the comment box shown over it. Comment clicks
 * in the list arrive at onReplyClick, which records the post id and opens the box. The send button
 * passes the text and that id to the list fragment, and onCommentSuccess clears and hides the box
 * once the list reports success. A CommentBoxEvent on RxBus also opens the box, and the shade area
 * closes both the box and the keyboard.
 */
package com.selritia.education_android.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.event.CommentBoxEvent;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.ui.BaseNormalFragment;

import rx.Subscription;

public class CirclePageFagment extends BaseNormalFragment implements CircleListFagment.CircleActionListener {


    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.edit_box_layout)
    LinearLayout editBoxLayout;
    @BindView(R.id.et_comment)
    EditText etComment;


    private CircleListFagment circleListFragment;
    /**
     * Post that the next comment is sent to; it stays 0 until the first reply click.
     */
    private int replyPostId;
    /**
     * Unsubscribed in onDestroy so the handler stops touching the views after the fragment is
     * gone.
     */
    private Subscription commentSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_page;
    }

    @Override
    protected void initViews() {


        //展示朋友圈列表
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        circleListFragment = new CircleListFagment();
        // The listener is set before commit so the list's callbacks reach this page. Replace drops
        // the list a rebuilt view or a restored state left in frame_layout.
        circleListFragment.setActionListener(this);
        transaction.replace(R.id.frame_layout, circleListFragment);
        transaction.commit();

        //收到事件后显示输入框
        commentSubscription = RxBus.getInstance().toObservable(CommentBoxEvent.class)
                .subscribe(new RxBusSubscriber<CommentBoxEvent>() {
                    @Override
                    protected void handleEvent(CommentBoxEvent data) throws Exception {
                        // Shows the box but leaves replyPostId unchanged. A send then targets
                        // the last replied post, or 0 if none.
                        editBoxLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    //销毁订阅事件
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
    }

    //评论成功，隐藏输入框并清空输入内容，提示评论成功
    @Override
    public void onCommentSuccess() {
        // Clears the text before hiding the box so the next reply starts empty. The keyboard is
        // dismissed through the input field's window token.
        etComment.setText("");
        editBoxLayout.setVisibility(View.GONE);
        AppUtil.showToast(getContext(), "评论成功!");
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(etComment.getWindowToken(), 0); //隐藏键盘
    }

    //点击评论后显示输入框，并记录被评论的朋友圈的id
    @Override
    public void onReplyClick(int postId) {
        // Kept until the next reply click. Send always publishes to this post.
        replyPostId = postId;
        // Earlier text is dropped when the user switches to another post.
        etComment.setText("");
        editBoxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing to load here; the child list fragment fetches its own data.
     */
    @Override
    protected void loadData(boolean fresh) {

    }

    @OnClick({R.id.edit_box_layout, R.id.bt_send, R.id.shade_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_box_layout:
                // Clicks on the box itself are taken but do nothing, so the box stays open.
                break;
            // Empty text only shows a toast and nothing is sent; otherwise the list fragment
            // submits it for replyPostId.
            case R.id.bt_send:
                //检查评论是否为空
                if (!StringUtil.isNullOrEmpty(etComment.getText().toString())) {
                    //找到要评论的那一朋友圈
                    circleListFragment.publishComment(replyPostId, etComment.getText().toString());
                } else {
                    AppUtil.showToast(getContext(), "评论内容不能为空！");
                }
                break;
            case R.id.shade_layout:
                // Hides the box and keyboard but keeps the typed text and replyPostId.
                editBoxLayout.setVisibility(View.GONE);
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(etComment.getWindowToken(), 0); //隐藏键盘
                break;
        }
    }


}
