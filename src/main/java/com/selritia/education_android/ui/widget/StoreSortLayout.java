/*
 * A sort bar inflated from layout_sort, with three sort columns, a list/grid toggle and a filter
 * toggle. A click on a column rewrites the shared static sort state so only that column is active.
 * It then recolours the three labels, redraws their arrows through updateSortArrow, and calls the
 * listener the screen passed in, which can read the new state through the getters. The grid and
 * filter toggles belong to each instance and flip their own icon before calling their listener. No
 * view has a click handler until its set…OnClickListener method is called.
 */
package com.selritia.education_android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritia.education_android.R;

import java.lang.ref.WeakReference;

/**
 * 商家排序相关布局
 */
public class StoreSortLayout extends ConstraintLayout {

    /**
     * Sort state is static, so the bars of one screen share it: the screen inflates a new bar with
     * each reload. The one-argument constructor resets it, and so does the first bar inflated for
     * another screen (sortScreen). 0 means that column is not active.
     */
    private static int sortType;
    private static int sortPriceType;
    private static int sortSalesType;
    /**
     * Held weakly, so it never keeps that screen's context from being collected; the XML
     * constructor compares it by identity.
     */
    private static WeakReference<Context> sortScreen;
    private boolean gridMode = false;//布局模式：false：winding  true:grid
    /**
     * Belongs to this instance, unlike the sort state; only the filter click and resetFilter
     * change it.
     */
    private boolean filterHighlighted = false;
    private TextView sortView;
    private TextView sortPriceView;
    private TextView sortSalesView;
    private ImageView modeView;//格子空间/流布局
    private ImageView filterView;//筛选
    private Context context;

    /**
     * Leaves sortScreen as it was, so later XML bars of the recorded screen keep this reset state.
     */
    public StoreSortLayout(Context context) {
        super(context);
        init(context);
        sortType =1;
        sortPriceType =0;
        sortSalesType =0;
    }

    /**
     * The XML constructor keeps the sort state the earlier bars of the same screen left, and
     * starts a bar of another screen from the default sort.
     */
    public StoreSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Identity check: a different Context object counts as another screen, and so does a
        // reference that has been cleared.
        if (sortScreen == null || sortScreen.get() != context) {
            sortScreen = new WeakReference<>(context);
            sortType =1;
            sortPriceType =0;
            sortSalesType =0;
        }
    }

    private void init(Context context) {
        this.context=context;
        // Attaches the layout to this view, so the findViewById calls below can find its five
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_sort, this, true);
        sortView = findViewById(R.id.tv_sort);
        sortPriceView = findViewById(R.id.tv_sort_price);
        sortSalesView = findViewById(R.id.tv_sort_sales);
        modeView = findViewById(R.id.iv_mode);
        filterView = findViewById(R.id.iv_filer);
    }


    public void setSortOnClickListener(OnClickListener listener) {
        sortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The default column always goes to 1 and the other two go to 0, which removes
                // their arrows.
                sortType =1;
                sortPriceType =0;
                sortSalesType =0;
                sortView.setTextColor(context.getResources().getColor(R.color.theme_color));
                sortPriceView.setTextColor(context.getResources().getColor(R.color.gray));
                sortSalesView.setTextColor(context.getResources().getColor(R.color.gray));
                updateSortArrow(sortView, sortType);
                updateSortArrow(sortPriceView, sortPriceType);
                updateSortArrow(sortSalesView, sortSalesType);
                listener.onClick(v);
            }
        });
    }

    public void setSortPriceOnClickListener(OnClickListener listener) {
        sortPriceView.setOnClickListener((v) -> {

            // While price is active its value toggles between 1 and 2; coming from 0 it starts at
            // 1. Clicks from the default sort give 1, then 2, then 1.
            if (sortPriceType == 0||sortPriceType==2){
                sortType =0;
                sortPriceType =1;
                sortSalesType =0;
            }else if (sortPriceType == 1) {
                sortType =0;
                sortPriceType =2;
                sortSalesType =0;
            }
            sortView.setTextColor(context.getResources().getColor(R.color.gray));
            sortPriceView.setTextColor(context.getResources().getColor(R.color.theme_color));
            sortSalesView.setTextColor(context.getResources().getColor(R.color.gray));
            updateSortArrow(sortView, sortType);
            updateSortArrow(sortPriceView, sortPriceType);
            updateSortArrow(sortSalesView, sortSalesType);
            // The listener runs after the state and views change, so the getters already return
            // the new values.
            listener.onClick(v);

        });
    }

    public void setSortSalesOnClickListener(OnClickListener listener) {
        sortSalesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sales follows the same cycle as price: 1 on the first click, then it toggles
                // with 2.
                if (sortSalesType == 0||sortSalesType==2){
                    sortType =0;
                    sortPriceType =0;
                    sortSalesType =1;
                }else if (sortSalesType == 1) {
                    sortType =0;
                    sortPriceType =0;
                    sortSalesType =2;
                }
                sortView.setTextColor(context.getResources().getColor(R.color.gray));
                sortPriceView.setTextColor(context.getResources().getColor(R.color.gray));
                sortSalesView.setTextColor(context.getResources().getColor(R.color.theme_color));
                updateSortArrow(sortView, sortType);
                updateSortArrow(sortPriceView, sortPriceType);
                updateSortArrow(sortSalesView, sortSalesType);
                listener.onClick(v);
            }
        });

    }

    private void updateSortArrow(TextView sortView, int type) {
        Drawable drawable;
        // Type 0, or any value other than 1 and 2, leaves the label with no compound drawable.
        switch (type) {
            case 0:
                sortView.setCompoundDrawables(null, null, null, null);
                return;
            case 1:
                drawable = getResources().getDrawable(R.mipmap.icon_arrows_b_y);
                break;
            case 2:
                drawable = getResources().getDrawable(R.mipmap.icon_arrows_t_y);
                break;
            default:
                drawable = null;
                break;
        }
        // setCompoundDrawables needs bounds already set to draw anything, so the drawable's
        // minimum size is used.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        sortView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setIvModeOnClickListener(OnClickListener listener) {
        modeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon changes before the flag flips, so ic_linear_layout shows while in grid
                // mode and ic_grid_layout shows in list mode.
                if (!gridMode){
                    modeView.setImageResource(R.mipmap.ic_linear_layout);
                }else {
                    modeView.setImageResource(R.mipmap.ic_grid_layout);
                }
                // Flipped before the listener runs, so isGridMode() inside it returns the new
                // mode.
                gridMode = !gridMode;
                listener.onClick(v);
            }
        });
    }

    public void setIvFilerOnClickListener(OnClickListener listener) {
        filterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterHighlighted){
                    filterView.setImageResource(R.mipmap.icon_filter_highlight);
                }else {
                    filterView.setImageResource(R.mipmap.icon_filtrate);
                }
                // Flipped before the listener, so isFilterHighlighted() inside it returns the new
                // state.
                filterHighlighted = !filterHighlighted;
                listener.onClick(v);
            }
        });
    }

    /**
     * Returns the value shared by the bars of this screen.
     */
    public int getSortTyep(){
        return sortType;
    }

    /**
     * 0 while another column is active, otherwise 1 or 2 as repeated price clicks toggle it.
     */
    public int getSortPriceTyep(){
        return sortPriceType;
    }

    public int getSortSalesTyep(){
        return sortSalesType;
    }

    public boolean isGridMode() {
        return gridMode;
    }

    public boolean isFilterHighlighted() {
        return filterHighlighted;
    }

    /**
     * Resets the flag and the icon without calling the filter listener.
     */
    public void resetFilter(){
        filterHighlighted = false;
        filterView.setImageResource(R.mipmap.icon_filtrate);
    }
}
