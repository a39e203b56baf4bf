/*
 * Renders the course page as a vertical list of course blocks. Each row shows the block title, a
 * two-column grid of that block's classes drawn by a CourssGridAdapter, and a "more" link. The
 * more link opens CourseListActivity with the block id, name, header image and a fixed type of 1.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.CourseBlockBean;
import com.selritia.education_android.ui.activity.CourseListActivity;

import java.util.List;

public class CoursPageAdapter extends RecyclerView.Adapter {

    private List<CourseBlockBean> blocks;
    private Context context;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BlockViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createBlockViewHolder(viewGroup, viewType);
    }


    public CoursPageAdapter(List<CourseBlockBean> blocks, Context context) {
        this.blocks = blocks;
        this.context = context;
    }

    @NonNull
    public BlockViewHolder createBlockViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlockViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cours_page, parent, false));
    }

    public void bindViewHolder(@NonNull BlockViewHolder holder, int position) {
        CourseBlockBean bean = blocks.get(position);
        holder.titleText.setText(bean.getBlockName());

        // A new layout manager and grid adapter are made on every bind, so a recycled row always
        // shows the grid of its current block.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        CourssGridAdapter adapter = new CourssGridAdapter(context, bean);
        //判断课程标签样式
        if (bean.getBlockType() == 2) {

            // Block type 2 shows the VIP tag on every cell of the grid; any other type hides it.
            adapter.setShowVipLogo(true);
        } else {
            adapter.setShowVipLogo(false);
        }

        // The tag style is set before the adapter is attached, so the first bind of each cell
        // already uses it.
        holder.recyclerView.setAdapter(adapter);
        // Turning off nested scrolling makes the inner grid move with the outer list instead of
        // scrolling on its own.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.titleText.setText(bean.getBlockName());

        holder.moreLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, CourseListActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("name", bean.getBlockName());
            intent.putExtra("headerUrl", bean.getBlockImage());
            // The list screen always gets type 1 from this link.
            intent.putExtra("type", 1);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    class BlockViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private LinearLayout moreLayout;
        private RecyclerView recyclerView;

        public BlockViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_block_name1);
            moreLayout = itemView.findViewById(R.id.ll_more);
            recyclerView = itemView.findViewById(R.id.recycler_view1);
        }
    }

}
