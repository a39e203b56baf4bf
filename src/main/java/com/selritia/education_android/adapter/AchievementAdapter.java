/*
 * Builds swipeable achievement cards from CardItem entries and keeps the CardView of each live
 * page reachable by position for the card provider. addItem grows items and cardViews together.
 * instantiateItem inflates and binds a page and records its CardView, and destroyItem puts null
 * back in that slot. The elevation read from the first built card is cached and used to set the
 * maximum elevation of every later card. bindItem only turns sections visible when the item
 * supplies data for them, and button taps are posted as CardButtonEvent objects through RxBus.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.CardButtonEvent;
import com.selritia.education_android.model.Bean.CardItem;
import com.selritia.education_android.ui.widget.cardView.CardProvider;
import com.selritia.education_android.util.StringUtil;

import io.victoralbertos.breadcumbs_view.BreadcrumbsView;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter extends PagerAdapter implements CardProvider {

    private Context context;
    private List<CardItem> items;
    /**
     * Runs parallel to items, one slot per card; a slot holds null while that page is not built.
     */
    private List<CardView> cardViews;
    /**
     * Zero means not read yet; it is filled from the first card that instantiateItem builds.
     */
    private float elevation;

    public AchievementAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.cardViews = new ArrayList<>();
    }

    public void addItem(CardItem item) {
        // The null placeholder keeps cardViews the same size as items, so the later set(position,
        // ...) in instantiateItem has a slot to replace and does not throw.
        cardViews.add(null);
        items.add(item);
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null for a page that is not currently built, and throws for a position beyond
        // the added items.
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so identity is the right
        // match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot stops getCardView from handing out a card that has left the pager.
        cardViews.set(position, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the root's layout params are not applied before the view
        // is added to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_achievement, null);
        CardItem cardItem = items.get(position);
        bindItem(cardItem, view, position);
        container.addView(view);
        CardView cardview = view.findViewById(R.id.cardView);
        // Read only once; if the layout's card elevation is itself 0, this check passes again on
        // every page and the value stays 0.
        if (elevation == 0) {
            elevation = cardview.getCardElevation();

        }
        // The maximum is eight times the base, e.g. a base of 4 gives 32, which leaves the
        // provider room to raise a card's elevation up to that ceiling.
        cardview.setMaxCardElevation(elevation * 8);

        cardViews.set(position, cardview);
        return view;
    }

    private void bindItem(CardItem item, View view, int position) {
        ConstraintLayout superLayout = view.findViewById(R.id.superLayout);
        TextView topContent = view.findViewById(R.id.tv_top_content);
        ConstraintLayout layoutAuth = view.findViewById(R.id.layout_authentication);
        BreadcrumbsView crumbsView = view.findViewById(R.id.breadcrumbs);
        TextView bottomContent = view.findViewById(R.id.tv_bottom_content);
        RelativeLayout layoutProgressBar = view.findViewById(R.id.layout_progress_bar);
        TextView tvProgressTitle = view.findViewById(R.id.tv_progress_title);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        TextView tv_Start = view.findViewById(R.id.tv_progress_start);
        TextView tv_End = view.findViewById(R.id.tv_progress_end);
        TextView btLeft = view.findViewById(R.id.bt_left);
        TextView btRight = view.findViewById(R.id.bt_right);
        // The views are looked up before this check, so a null item leaves the page exactly as
        // inflated.
        if (item == null) {
            return;
        }

        if (item.getBackgroundImg() != null) {
            superLayout.setBackgroundResource(item.getBackgroundImg());
        }

        // The style color is a color resource id. It tints every text on the card and the progress
        // fill, drawn over a white track.
        if (item.getStyleColor() != null) {
            topContent.setTextColor(context.getResources().getColor(item.getStyleColor()));
            bottomContent.setTextColor(context.getResources().getColor(item.getStyleColor()));
            tvProgressTitle.setTextColor(context.getResources().getColor(item.getStyleColor()));
            tv_Start.setTextColor(context.getResources().getColor(item.getStyleColor()));
            tv_End.setTextColor(context.getResources().getColor(item.getStyleColor()));
            setProgressColors(progressBar, context.getResources().getColor(R.color.white), context.getResources().getColor(item.getStyleColor()));

        }

        // There is no else branch, so this and the sections below are only ever made visible here,
        // never hidden.
        if (item.isShowAuthentication()) {
            layoutAuth.setVisibility(View.VISIBLE);
            crumbsView.setCurrentStep(item.getBreadcrumbsNumber());
        }

        if (!StringUtil.isNullOrEmpty(item.getTopContent())) {
            topContent.setVisibility(View.VISIBLE);
            topContent.setText(item.getTopContent());
        }

        if (!StringUtil.isNullOrEmpty(item.getBottomContent())) {
            bottomContent.setVisibility(View.VISIBLE);
            bottomContent.setText(item.getBottomContent());
        }

        if (item.isShowProgressbar()) {
            layoutProgressBar.setVisibility(View.VISIBLE);
            // An empty title, start or end label leaves the text that the layout already has.
            if (!StringUtil.isNullOrEmpty(item.getProgressTitle()))
                tvProgressTitle.setText(item.getProgressTitle());
            progressBar.setProgress(item.getProgress());
            if (!StringUtil.isNullOrEmpty(item.getProgressStart()))
                tv_Start.setText(item.getProgressStart());
            if (!StringUtil.isNullOrEmpty(item.getProgressEnd()))
                tv_End.setText(item.getProgressEnd());
        }

        if (!StringUtil.isNullOrEmpty(item.getBtLeft())) {
            btLeft.setVisibility(View.VISIBLE);
            btLeft.setText(item.getBtLeft());
            if (item.getBtLeftColor() != null) {
                btLeft.setTextColor(context.getResources().getColor(item.getBtLeftColor()));
            }

            if (item.getBtLeftBackground() != null) {
                btLeft.setBackgroundResource(item.getBtLeftBackground());
            }

            // The target page is chosen by matching the shown label against two string resources:
            // card_bt_left1 posts page 0, card_bt_left2 posts page 1, and any other label posts
            // nothing.
            btLeft.setOnClickListener(v -> {
                CardButtonEvent event = new CardButtonEvent();

                if (btLeft.getText().equals(context.getResources().getString(R.string.card_bt_left1))) {
                    event.setPage(0);
                    RxBus.getInstance().post(event);
                } else if (btLeft.getText().equals(context.getResources().getString(R.string.card_bt_left2))) {
                    event.setPage(1);
                    RxBus.getInstance().post(event);
                }

            });
        }

        if (!StringUtil.isNullOrEmpty(item.getBtRight())) {
            btRight.setVisibility(View.VISIBLE);
            btRight.setText(item.getBtRight());
            if (item.getBtRightColor() != null) {
                btRight.setTextColor(context.getResources().getColor(item.getBtRightColor()));
            }

            if (item.getBtRightBackground() != null) {
                btRight.setBackgroundResource(item.getBtRightBackground());
            }

            // Posts page 2 and carries this card's pager position.
            btRight.setOnClickListener(v -> {
                CardButtonEvent event = new CardButtonEvent();
                event.setPage(2);
                // position is the one captured when this page was bound, and a rebuilt page binds
                // again with its own position.
                event.setPosition(position);
                RxBus.getInstance().post(event);

            });
        }
    }

    /**
     * progressbar进度条颜色变更函数
     */
    public void setProgressColors(ProgressBar bar, int backgroundColor,
                                  int foregroundColor) {
        // 绘制进度条的背景
        ClipDrawable colorBackground = new ClipDrawable(new ColorDrawable(
                backgroundColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 10000 is the ClipDrawable maximum level, so the track is drawn at full width no matter
        // what progress is set.
        colorBackground.setLevel(10000);
        // 绘制进度条的第一进度,第二进度
        ClipDrawable colorForeground = new ClipDrawable(new ColorDrawable(
                foregroundColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // One foreground drawable fills both the secondary and the primary progress slots, so both
        // draw in the same color.
        Drawable[] layers = new Drawable[3];
        layers[0] = colorBackground;
        layers[1] = colorForeground;
        layers[2] = colorForeground;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids tell ProgressBar which layer is the track and which layers to clip by the
        // progress values.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        bar.setProgressDrawable(layerDrawable);
    }

}
