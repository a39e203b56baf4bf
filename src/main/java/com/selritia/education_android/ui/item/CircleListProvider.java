/*
 * Turns each CircleItemBean into a card in a multitype list. onCreateViewHolder inflates the card
 * and caches its views in CircleListHolder. onBindViewHolder then resets each view from the item,
 * because holders are reused, and wires the clicks either to a new activity or to the two listener
 * callbacks. The listener fields are read when a click happens, not at bind time, so setting a
 * listener after rows are bound still takes effect.
 */
package com.selritia.education_android.ui.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.CommentsPageAdapter;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.activity.ShareInfoActivity;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.util.transform.CircleTransform;
import com.zzhoujay.richtext.RichText;

/**
 * Binds a CircleItemBean post: avatar, rich-text content, praise and browse counts, preview
 * comments, certification badges and click targets. The praise and comment listeners are optional,
 * and while either is null its clicks do nothing. showCommentButton marks the feed: it shows
 * openComment, and the post page opened from a row gets the row position.
 */
public class CircleListProvider extends ItemViewBinder<CircleItemBean> {
    private OnPraiseClickListener praiseListener;
    private OnCommentClickListener commentListener;
    /**
     * Used for Glide, RichText, resources and every startActivity call, so it must be able to
     * start activities.
     */
    private Context context;
    private boolean showCommentButton;

    public CircleListProvider(Context context, boolean showCommentButton) {
        this.context = context;
        this.showCommentButton = showCommentButton;
    }

    /**
     * May be called at any time; the click lambdas read the field when tapped.
     */
    public void setPraiseListener(OnPraiseClickListener praiseClickListener){
        this.praiseListener=praiseClickListener;
    }
    /**
     * Replaces any earlier listener; passing null makes openComment taps do nothing.
     */
    public void setCommentListener(OnCommentClickListener commentListener){
        this.commentListener=commentListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view itself.
        View itemView = inflater.inflate(R.layout.item_circle_page, parent, false);
        return new CircleListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, CircleItemBean item, int position) {
        final CircleListHolder circleListHolder = (CircleListHolder) holder;
        // The avatar is loaded with a circular transform and shows the app placeholder until the
        // image arrives.
        com.bumptech.glide.Glide.with(context).load(item.getUserAvatar())
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.mipmap.app_placeholder)
                .into(circleListHolder.userAvatar);
        circleListHolder.userNickname.setText(item.getUserNickname());
        // The cache directory is set again on every bind, before the post content is rendered.
        RichText.initCacheDir(context);
        // The share content is rendered as rich text into the TextView, bound to the context.
        RichText.from(item.getShareContent())
                .bind(context)
                .autoFix(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(circleListHolder.shareContent);
        Drawable drawable = null;
        // Only isPraise 1 gets the filled icon; 0 or any other value gets the plain one.
        if (item.getIsPraise() == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.ic_give_like_o);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.ic_give_like);
        }
        // The icon goes on the left of the count, sized to its own bounds.
        circleListHolder.praiseNumber.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Adding "" makes the count a String, so setText does not take an int and read it as a
        // resource id.
        circleListHolder.praiseNumber.setText(item.getSharePraiseNumber() + "");
        String browseFormat = context.getResources().getString(R.string.circle_browse_number);
        // The browse count is placed into the resource format string.
        String shareBrowseNumber = String.format(browseFormat, item.getShareBrowseNumber());
        circleListHolder.browseNumber.setText(shareBrowseNumber);
        // A new layout manager and adapter are set on each bind, so a reused holder shows only
        // this post's preview comments.
        circleListHolder.commentsList.setLayoutManager(new LinearLayoutManager(context));
        circleListHolder.commentsList.setAdapter(new CommentsPageAdapter(context, item.getComments()));
        // The course link appears only when the post has a non-empty class name.
        if (StringUtil.isNullOrEmpty(item.getClassName())) {
            circleListHolder.classLayout.setVisibility(View.GONE);
        } else {
            circleListHolder.classLayout.setVisibility(View.VISIBLE);
        }
        // Set on both branches so a reused holder does not keep the other list's state.
        if (showCommentButton) {
            circleListHolder.openComment.setVisibility(View.VISIBLE);
        } else {
            circleListHolder.openComment.setVisibility(View.GONE);
        }
        // Every badge starts hidden, so one with no entry in certifications stays hidden rather
        // than keeping the previous post's. Status 1 shows a badge and its level, and any other
        // status hides it. If a type appears twice, the later entry wins, and unknown types are
        // ignored.
        circleListHolder.vipLayout.setVisibility(View.GONE);
        circleListHolder.eruditeLayout.setVisibility(View.GONE);
        circleListHolder.diligentLayout.setVisibility(View.GONE);
        circleListHolder.authenticationLayout.setVisibility(View.GONE);
        for (int i = 0; i < item.getCertifications().size(); i++) {
            switch (item.getCertifications().get(i).getCertificationType()) {
                case "vip":
                    if (item.getCertifications().get(i).getCertificationStatus() == 1) {
                        circleListHolder.vipLayout.setVisibility(View.VISIBLE);
                        circleListHolder.vipLevelText.setText(item.getCertifications().get(i).getCertificationLevel() + "");
                    } else {
                        circleListHolder.vipLayout.setVisibility(View.GONE);
                    }
                    break;
                case "erudite":
                    if (item.getCertifications().get(i).getCertificationStatus() == 1) {
                        circleListHolder.eruditeLayout.setVisibility(View.VISIBLE);
                        circleListHolder.eruditeLevelText.setText(item.getCertifications().get(i).getCertificationLevel() + "");
                    } else {
                        circleListHolder.eruditeLayout.setVisibility(View.GONE);
                    }
                    break;
                case "persevere":
                    if (item.getCertifications().get(i).getCertificationStatus() == 1) {
                        circleListHolder.diligentLayout.setVisibility(View.VISIBLE);
                        circleListHolder.diligentLevelText.setText(item.getCertifications().get(i).getCertificationLevel() + "");
                    } else {
                        circleListHolder.diligentLayout.setVisibility(View.GONE);
                    }
                    break;
                // An enterprise badge has no level view, so status 1 only shows the layout.
                case "enterprise":
                    if (item.getCertifications().get(i).getCertificationStatus() == 1) {
                        circleListHolder.authenticationLayout.setVisibility(View.VISIBLE);
                    } else {
                        circleListHolder.authenticationLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // The link shows only with at least two preview comments: with 1 it is hidden, with 2 it
        // is shown.
        if(item.getComments().size()>1){
            circleListHolder.allComments.setVisibility(View.VISIBLE);
        }else {
            circleListHolder.allComments.setVisibility(View.GONE);
        }
        // The count in the label is the post's total comment number, not the size of the preview
        // list; it is set even while hidden.
        circleListHolder.allComments.setText("查看全部" + item.getShareCommentNumber() + "条评论");

        // In the feed (the list with the comment button) both the "see all" link and the card pass
        // the row position, so a praise on the post page reaches this row (PraiseToggledEvent).
        circleListHolder.allComments.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShareInfoActivity.class);
            // Both this and the card click open the same post page.
            intent.putExtra("shareId", item.getId());
            if (showCommentButton) intent.putExtra("position",position);
            context.startActivity(intent);
        });
        // A tap anywhere on the card opens the same page as the see-all link.
        circleListHolder.parentLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShareInfoActivity.class);
            intent.putExtra("shareId", item.getId());
            if (showCommentButton) intent.putExtra("position",position);
            context.startActivity(intent);
        });
        // Passes the position captured at bind time, not the adapter's current position.
        circleListHolder.praiseLayout.setOnClickListener(v -> {
            if(praiseListener!=null){
                praiseListener.onPraiseClick(position);
            }
        });
        // Passes the post id rather than the position.
        circleListHolder.openComment.setOnClickListener(v -> {
            if(commentListener!=null){
                commentListener.onCommentClick(item.getId());
            }
        });
        // Opens the course page with the post's class id under the key "id".
        circleListHolder.classLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, CourseDetalisActivity.class);
            intent.putExtra("id", item.getClassId());
            context.startActivity(intent);
        });

    }

    /**
     * Looks up each view once, so bind does no findViewById calls.
     */
    private class CircleListHolder extends RecyclerView.ViewHolder {
        private ImageView userAvatar;
        private TextView userNickname;
        private ImageView vipLogo;
        private ImageView eruditeLogo;
        private ImageView authenticationLogo;
        private ImageView diligentLogo;
        private TextView shareContent;
        private TextView praiseNumber;
        private TextView browseNumber;
        private TextView openComment;
        private RecyclerView commentsList;
        private TextView allComments;
        private ConstraintLayout parentLayout;
        private LinearLayout classLayout;
        private LinearLayout praiseLayout;
        private LinearLayout vipLayout;
        private TextView vipLevelText;
        private LinearLayout eruditeLayout;
        private TextView eruditeLevelText;
        private LinearLayout diligentLayout;
        private TextView diligentLevelText;
        private LinearLayout authenticationLayout;

        public CircleListHolder(@NonNull View itemView) {
            super(itemView);
            userAvatar = itemView.findViewById(R.id.user_avatar);
            userNickname = itemView.findViewById(R.id.user_nickname);
            vipLogo = itemView.findViewById(R.id.logo_vip);
            eruditeLogo = itemView.findViewById(R.id.logo_erudite);
            authenticationLogo = itemView.findViewById(R.id.logo_authentication);
            diligentLogo = itemView.findViewById(R.id.logo_diligent);
            shareContent = itemView.findViewById(R.id.share_content);
            praiseNumber = itemView.findViewById(R.id.praise_number);
            browseNumber = itemView.findViewById(R.id.browse_number);
            openComment = itemView.findViewById(R.id.open_comment);
            commentsList = itemView.findViewById(R.id.comments_list);
            allComments = itemView.findViewById(R.id.all_comments);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            classLayout = itemView.findViewById(R.id.class_layout);
            praiseLayout = itemView.findViewById(R.id.ll_praise);
            vipLayout = itemView.findViewById(R.id.ll_vip);
            vipLevelText = itemView.findViewById(R.id.tv_vip_lv);
            eruditeLayout = itemView.findViewById(R.id.ll_erudite);
            eruditeLevelText = itemView.findViewById(R.id.tv_erudite_lv);
            diligentLayout = itemView.findViewById(R.id.ll_diligent);
            diligentLevelText = itemView.findViewById(R.id.tv_diligent_lv);
            authenticationLayout = itemView.findViewById(R.id.ll_authentication);
        }
    }
    /**
     * Receives the id of the post whose open-comment button was tapped.
     */
    public interface OnCommentClickListener{
        void onCommentClick(int postId);
    }
    /**
     * Receives the row position the card had when it was bound.
     */
    public interface OnPraiseClickListener{
        void onPraiseClick(int position);
    }
}
