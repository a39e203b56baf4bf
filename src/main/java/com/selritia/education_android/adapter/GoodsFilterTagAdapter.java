/*
 * Shows a list of label strings as selectable TagWidget cells and keeps the selected positions in
 * checkedStates. A tap toggles the widget and records its new status. On each bind the widget is
 * toggled only when its status differs from the stored one, so a reused view matches its position.
 * setItems replaces the labels but keeps the checked positions, and clearChecked resets them.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.widget.TagWidget;

import java.util.ArrayList;

/**
 * Description:商品过滤子菜单适配器
 */
public class GoodsFilterTagAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    /**
     * Positions absent from the array read as false, that is unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    GoodsFilterTagAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        replaceItems(items);
    }

    public void clearChecked() {
        if(checkedStates != null)
            checkedStates.clear();
    }

    public void setItems(ArrayList<String> newItems) {
        replaceItems(newItems);
        this.notifyDataSetChanged();
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach this adapter; null
     * becomes an empty list and a count of 0.
     */
    private void replaceItems(ArrayList<String> newItems) {
        if(newItems == null) {
            this.items = new ArrayList<String>();
        } else {
            this.items = new ArrayList<String>(newItems);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsFilterTagViewHolder viewHolder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.goods_filter_menu_sub_item, null);
            viewHolder = new GoodsFilterTagViewHolder();
            viewHolder.tagWidget = convertView.findViewById(R.id.tag_widget);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsFilterTagViewHolder)convertView.getTag();
        }
        String label = this.items.get(position);
        viewHolder.tagWidget.setContent(label);
        final GoodsFilterTagViewHolder holder = viewHolder;

        boolean isChecked = false;
        try {
            isChecked = checkedStates.get(position);
        } catch(Exception e) {}
        // toggleSelected only flips, so it is called only when the widget's status disagrees with
        // the stored flag.
        if(isChecked != holder.tagWidget.getStatus())
            holder.tagWidget.toggleSelected();

        holder.tagWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tagWidget.toggleSelected();
                // The widget's status after the toggle is what gets stored, keeping the two in
                // step.
                checkedStates.put(position, holder.tagWidget.getStatus());
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class GoodsFilterTagViewHolder {
        public TagWidget tagWidget;
    }
}
