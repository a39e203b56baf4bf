package com.selritia.education_android.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.ShareContract;
import com.selritia.education_android.presenter.SharePresenter;
import com.selritia.education_android.eventbus.event.PraiseToggledEvent;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.util.transform.CircleTransform;
import com.selritia.education_android.model.Bean.ShareInfo;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.item.ShareInfoBinder;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;
import com.zzhoujay.richtext.RichText;

/**
 * 描述：分享列表
 */
public class ShareInfoListFragment extends BaseLoadMoreFragment implements ShareContract.ShareView {
    private SharePresenter presenter;
    private TextView praiseNumberView;
    private int shareId, position;
    private ShareInfo shareInfo;
    private boolean praised;
    private OnCommentListener commentListener;

    public void setCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override protected void initSubViews() {
        presenter = new SharePresenter(getContext(), this);
    }

    @Override protected TypePool createTypePool() {
        TypePool typePool = new TypePool();
        typePool.register(ShareInfo.ListBean.class, new ShareInfoBinder(getContext()));
        return typePool;
    }

    @Override protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // The fragment needs the "shareId" and "position" arguments. A missing key reads as 0, and
        // a missing bundle throws.
        shareId = bundle.getInt("shareId");
        position = bundle.getInt("position");
        loadData(true);
    }

    /**
     * The same presenter.refresh call serves both refresh and load more. Only the page reset to 1
     * differs.
     */
    @Override protected void loadData(boolean refresh) {
        if (refresh) {
            presenter.setPage(1);
        }
        presenter.refresh(shareId);
    }

    @Override protected int getLoadingType() {
        return 0;
    }

    public void submitComment(String comment) {
        // A null or empty comment is never sent. The user gets a toast instead.
        if (!StringUtil.isNullOrEmpty(comment)) {
            presenter.submitComment(shareId, comment);
        } else {
            AppUtil.showToast(getContext(), "评论内容不能为空！");
        }
    }

    @Override public void showShareInfo(ShareInfo shareInfo, boolean refresh) {
        this.shareInfo = shareInfo;
        // The header is built only on a refresh, never when a further page is appended.
        if (refresh) {
            buildHeader(this.shareInfo);
        }
        setListData(shareInfo.getList(), refresh);
    }

    /**
     * This toggles the like state locally. It flips praised, changes the count by one and swaps
     * the icon. It then posts a PraiseToggledEvent on RxBus carrying this item's position and the new
     * state. It requires that showShareInfo has set shareInfo and that buildHeader has created
     * praiseNumberView.
     */
    @Override public void showPraiseToggled() {
        int praiseNumber = shareInfo.getSharePraiseNumber();
        Drawable drawable;
        if (praised) {
            drawable = getResources().getDrawable(R.mipmap.ic_give_like);
            praised = false;
            // The count never goes below zero. When unliking, 5 becomes 4 but 0 stays 0.
            praiseNumber = praiseNumber > 0 ? praiseNumber - 1 : praiseNumber;
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_give_like_o);
            praised = true;
            praiseNumber++;
        }
        shareInfo.setSharePraiseNumber(praiseNumber);
        praiseNumberView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        praiseNumberView.setText(praiseNumber + "");
        PraiseToggledEvent event = new PraiseToggledEvent();
        event.setIndex(position);
        event.setPraised(praised);
        RxBus.getInstance().post(event);
    }

    @Override public void showCommentSubmitted() {
        AppUtil.showToast(getContext(), "评论成功！");
        // After a successful comment the list reloads from page 1, then the listener is notified.
        loadData(true);
        if (commentListener != null) {
            commentListener.onCommentSuccess();
        }
    }

    /**
     * This inflates the header without attaching it and fills it from shareInfo. The like area
     * calls presenter.praiseShare(shareId) for both liking and unliking. The visible icon and
     * count change in showPraiseToggled. The header is added last, after all views and clicks are set
     * up.
     */
    private void buildHeader(ShareInfo shareInfo) {
        View header = LayoutInflater.from(getContext())
                .inflate(R.layout.header_share_info, getRecyclerView(), false);
        ImageView userAvatar = header.findViewById(R.id.user_avatar);
        TextView userNickname = header.findViewById(R.id.user_nickname);
        ImageView logoVip = header.findViewById(R.id.logo_vip);
        ImageView logoErudite = header.findViewById(R.id.logo_erudite);
        ImageView logoAuthentication = header.findViewById(R.id.logo_authentication);
        ImageView logoDiligent = header.findViewById(R.id.logo_diligent);
        TextView shareContent = header.findViewById(R.id.share_content);
        LinearLayout classLayout = header.findViewById(R.id.class_layout);
        // This view is kept as a field because showPraiseToggled updates its icon and text later.
        praiseNumberView = header.findViewById(R.id.praise_number);
        LinearLayout llPraise = header.findViewById(R.id.ll_praise);
        TextView browseNumber = header.findViewById(R.id.browse_number);
        LinearLayout llVip = header.findViewById(R.id.ll_vip);
        TextView tvVipLv = header.findViewById(R.id.tv_vip_lv);
        LinearLayout llErudite = header.findViewById(R.id.ll_erudite);
        TextView tvEruditeLv = header.findViewById(R.id.tv_erudite_lv);
        LinearLayout llDiligent = header.findViewById(R.id.ll_diligent);
        TextView tvDiligentLv = header.findViewById(R.id.tv_diligent_lv);
        LinearLayout llAuthentication = header.findViewById(R.id.ll_authentication);
        // 用户昵称
        userNickname.setText(shareInfo.getUserNickname());
        // 富文本内容
        RichText.from(shareInfo.getShareContent())
                .bind(getContext())
                .autoFix(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(shareContent);
        // 点赞数
        praiseNumberView.setText(shareInfo.getSharePraiseNumber() + "");
        // 用户头像
        Glide.with(getContext()).load(shareInfo.getUserAvatar())
                .transform(new BitmapTransformation[]{new CircleTransform(getContext())})
                .placeholder(R.mipmap.app_placeholder).into(userAvatar);
        // 是否点赞
        Drawable drawable;
        // Only isPraise == 1 counts as liked, and any other value shows the not-liked icon.
        // praised is set to match, so the next toggle starts from the shown state.
        if (shareInfo.getIsPraise() == 1) {
            drawable = getResources().getDrawable(R.mipmap.ic_give_like_o);
            praised = true;
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_give_like);
            praised = false;
        }
        praiseNumberView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // 浏览数
        String browseNo = String.format(
                getContext().getResources().getString(R.string.circle_browse_number2),
                shareInfo.getShareBrowseNumber()
        );
        browseNumber.setText(browseNo);
        // 班级名称
        if (StringUtil.isNullOrEmpty(shareInfo.getClassName())) {
            classLayout.setVisibility(View.GONE);
        } else {
            classLayout.setVisibility(View.VISIBLE);
        }

        // Certification types other than these four are ignored. A badge whose type is absent
        // keeps the layout's default visibility. Status 1 shows the badge with its level, and any
        // other status hides it.
        for (int i = 0; i < shareInfo.getCertifications().size(); i++) {
            switch (shareInfo.getCertifications().get(i).getCertificationType()) {
                case "erudite":
                    if(shareInfo.getCertifications().get(i).getCertificationStatus() == 1){
                        llErudite.setVisibility(View.VISIBLE);
                        tvEruditeLv.setText(shareInfo.getCertifications().get(i).getCertificationLevel() + "");
                    }else{
                        llErudite.setVisibility(View.GONE);
                    }
                    break;
                case "persevere":
                    if(shareInfo.getCertifications().get(i).getCertificationStatus() == 1){
                        llDiligent.setVisibility(View.VISIBLE);
                        tvDiligentLv.setText(shareInfo.getCertifications().get(i).getCertificationLevel() + "");
                    }else{
                        llDiligent.setVisibility(View.GONE);
                    }
                    break;
                case "vip":
                    if(shareInfo.getCertifications().get(i).getCertificationStatus() == 1){
                        llVip.setVisibility(View.VISIBLE);
                        tvVipLv.setText(shareInfo.getCertifications().get(i).getCertificationLevel() + "");
                    }else{
                        llVip.setVisibility(View.GONE);
                    }

                    break;
                case "enterprise":
                    if(shareInfo.getCertifications().get(i).getCertificationStatus() == 1){
                        llAuthentication.setVisibility(View.VISIBLE);
                    }else{
                        llAuthentication.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // 设置点击事件
        // 点赞, 取消点赞
        llPraise.setOnClickListener(v -> presenter.praiseShare(shareId));
        // 跳转到课程详情
        classLayout.setOnClickListener(v -> {
            // The course detail screen receives this header's classId as the "id" extra.
            Intent intent = new Intent(getContext(), CourseDetalisActivity.class);
            intent.putExtra("id", shareInfo.getClassId());
            startActivity(intent);
        });
        addHeaderView(header);
    }

    @Override public void showError(String error) {
        stopRefreshing(error);
    }

    /**
     * This only refreshes the empty-list hint.
     */
    @Override public void showRequestFailed() {
        updateEmptyHint();
    }

    @Override public void setRefreshing(boolean refresh) {
        // This only acts while the fragment is visible. True enables load-more and removes the
        // footer. False disables it and shows the no-more-data footer.
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(refresh);
            if (refresh) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

    /**
     * 描述：评论提交成功
     */
    public interface OnCommentListener {
        void onCommentSuccess();
    }
}
