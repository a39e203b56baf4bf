/*
 * Builds the rows of a goods filter menu: an optional brand row followed by one row per spec, each
 * showing a title and a grid of tag names fed to a GoodsFilterTagAdapter. A collapsed row shows at
 * most three tags and an expanded one shows all of them. Tapping a row's arrow flips its flag in
 * expandedRows, keyed by position, and calls notifyDataSetChanged. That redraws the list and then
 * calls the registered Callback.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.listener.Callback;
import com.selritia.education_android.model.Bean.GoodsFilterInfo;

import java.util.ArrayList;

/**
 * Description:商品列表过滤菜单适配器
*/
public class GoodsFilterAdapter extends BaseAdapter {
    private Context context;
    private GoodsFilterInfo filterInfo;
    /**
     * Gets onResult after every notifyDataSetChanged, including the one an arrow tap triggers;
     * while null, no one is told.
     */
    private Callback dataChangeListener = null;
    /**
     * Expanded rows by position, so a row keeps its state when the list reuses its view.
     */
    private final SparseBooleanArray expandedRows = new SparseBooleanArray();

    public GoodsFilterAdapter(Context context, GoodsFilterInfo filterInfo) {
        this.context = context;
        this.filterInfo = filterInfo;
    }

    public void setDataNotifyListener(Callback listener) {
        dataChangeListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsFilterViewHolder viewHolder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.goods_filter_menu_item, null);
            viewHolder = new GoodsFilterViewHolder();
            viewHolder.titleView  = convertView.findViewById(R.id.title);
            viewHolder.subTitleView    = convertView.findViewById(R.id.sub_title);
            viewHolder.arrowView      = convertView.findViewById(R.id.img);
            viewHolder.gridView = convertView.findViewById(R.id.grid_view);
            // Each row view owns one tag adapter for its grid, reused with new items whenever the
            // view is rebound to another position.
            viewHolder.tagAdapter = new GoodsFilterTagAdapter(context, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsFilterViewHolder)convertView.getTag();
        }
        final GoodsFilterViewHolder holder = viewHolder;
        // The holder takes the expanded flag of the position it now shows, so a reused view does
        // not carry its previous row's flag.
        holder.expanded = expandedRows.get(position);
        // The listener is set again on every bind, so a reused view flips the flag of the position
        // it now shows. The flag lives in expandedRows, not the holder, so the redraw rebuilds the
        // row from it.
        viewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandedRows.put(position, !holder.expanded);
                notifyDataSetChanged();
            }
        });

        String title;
        ArrayList<String> items;

        // Position 0 is the brand row when brands exist, and spec i then sits at position i+1.
        // Without brands there is no brand row and spec i sits at position i.
        int firstSpec = filterInfo.getFilter_brand() != null ? 1 : 0;
        if(position < firstSpec) {
            title = "品牌";
            // The second argument is true while collapsed, which limits the list to the first
            // three names.
            items = brandNames(filterInfo.getFilter_brand(), !holder.expanded);
        } else {
            GoodsFilterInfo.Spec spec = filterInfo.getFilter_spec().get(position-firstSpec);
            title = spec.getName();
            items = specItemNames(spec.getItem(), !holder.expanded);
        }

        holder.titleView.setText(title);
        holder.subTitleView.setText("");
        if(holder.tagAdapter == null) {
            holder.tagAdapter = new GoodsFilterTagAdapter(context, items);
        } else {
            // setItems copies the list and notifies the grid, so the row's tags are replaced
            // rather than appended.
            holder.tagAdapter.setItems(items);
        }
        holder.gridView.setAdapter(holder.tagAdapter);
        return convertView;
    }

    @Override
    public int getCount() {
        if(filterInfo == null)
            return 0;
        // A non-null brand list with four specs gives 5 rows, and position 3 then maps to spec
        // index 2.
        int number = filterInfo.getFilter_spec().size();
        if(filterInfo.getFilter_brand() != null)
            number++;
        return number;
    }

    @Override
    public Object getItem(int position) {
        // Same mapping as getView: the whole brand list for the brand row, otherwise the Spec at
        // position minus firstSpec.
        int firstSpec = filterInfo.getFilter_brand() != null ? 1 : 0;
        if(position < firstSpec)
            return filterInfo.getFilter_brand();
        else
            return filterInfo.getFilter_spec().get(position-firstSpec);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // List observers are notified first, then the Callback.
        super.notifyDataSetChanged();
        if(dataChangeListener != null)
            dataChangeListener.onResult();
    }

    private ArrayList<String> brandNames(ArrayList<GoodsFilterInfo.Brand> brands, boolean part) {
        ArrayList<String> names = new ArrayList<String>();
        if(brands == null)
            return names;
        // With 5 brands, part=true gives 3 names and part=false gives 5; with 2 brands both give
        // 2. A null list gives an empty result.
        int count = 3;
        if(!part || brands.size()<=3)
            count = brands.size();
        for(int i=0; i<count; i++) {
            names.add(brands.get(i).getName());
        }
        return names;
    }

    private ArrayList<String> specItemNames(ArrayList<GoodsFilterInfo.SpecItem> items, boolean part) {
        ArrayList<String> names = new ArrayList<String>();
        int count = 3;
        if(!part || items.size()<=3)
            count = items.size();
        for(int i=0; i<count; i++) {
            names.add(items.get(i).getName());
        }
        return names;
    }

    /**
     * Caches a row's views and tag adapter so findViewById runs only when the row view is first
     * inflated; expanded copies expandedRows for the bound position on every bind.
     */
    public static class GoodsFilterViewHolder {
        public TextView titleView;
        TextView subTitleView;
        ImageView arrowView;
        public GridView gridView;
        public GoodsFilterTagAdapter tagAdapter;
        boolean expanded;
    }
}
