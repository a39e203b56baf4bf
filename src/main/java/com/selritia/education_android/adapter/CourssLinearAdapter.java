/*
 * Shows the classes of one course block as a vertical list of cards. onCreateViewHolder inflates
 * item_cours_linear, and the holder looks up its child views once. onBindViewHolder then fills in
 * the cover, total video duration, name, intro, browse count and a purchase-status colour from the
 * class at that position. Both binding and the item count read the block's class list directly, so
 * that list must not be null, and changes to it show only after the RecyclerView is notified.
 * Tapping a card opens CourseDetalisActivity with the class id as an extra.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;
import com.selritia.education_android.model.Bean.CourseBlockBean;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;

/**
 * 课程列表 线性布局
 */
public class CourssLinearAdapter extends RecyclerView.Adapter<CourssLinearAdapter.CourseLinearHolder> {

    /**
     * Used to inflate rows, load covers with Glide, read string and colour resources and start the
     * detail activity.
     */
    private Context context;

    /**
     * Held by reference: the adapter never copies the class list, so edits to it change what later
     * binds and counts see.
     */
    private CourseBlockBean courseBlock;

    public CourssLinearAdapter(Context context, CourseBlockBean courseBlock) {
        this.context = context;
        this.courseBlock = courseBlock;
    }

    @NonNull
    @Override
    public CourseLinearHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseLinearHolder(LayoutInflater.from(context).inflate(R.layout.item_cours_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseLinearHolder holder, int position) {
        // The position indexes the same list whose size getItemCount returns, so the two stay in
        // step as long as the list is unchanged between notify calls.
        final CourseBlockBean.CourseClassBean bean = courseBlock.getCourseClass().get(position);
        // 课程封面
        Glide.with(context)
                .load(bean.getClassCover())
                .transform(new BitmapTransformation[]{new ImageTransforms.RoundCornerTransform(context)})
                .placeholder(R.mipmap.app_placeholder)
                .into(holder.coverImage);
        // 视频总时长
        holder.durationText.setText(StringUtil.formatSeconds(
                bean.getVideosDuration()));
        // 课程名
        holder.classNameText.setText(bean.getClassName());
        // 课程描述
        holder.classIntroText.setText(bean.getClassIntro());
        // 视频总浏览次数
        final String browseCount = String.format(
                context.getResources().getString(R.string.courss_browse_number),
                bean.getVideosBrowse() + ""
        );
        // The view count is turned into a string and inserted into the courss_browse_number format
        // resource. For example, 1200 views fills the placeholder with "1200".
        holder.browseText.setText(browseCount);
        // 购买状态
        if (bean.isIs_buy()) {
            // A bought class takes this green branch even if it is also a trial. A trial (is_try
            // == 1) and a class that is neither both fall to orange.
            holder.buyStatusText.setText("");
            holder.buyStatusText.setTextColor(context.getResources().getColor(R.color.store_green));
        } else if (bean.getIs_try() == 1) {
            holder.buyStatusText.setText("");
            holder.buyStatusText.setTextColor(context.getResources().getColor(R.color.store_orange));
        } else {
            holder.buyStatusText.setText("");
            holder.buyStatusText.setTextColor(context.getResources().getColor(R.color.store_orange));
        }
        // 单击跳转
        holder.itemLayout.setOnClickListener(v -> {
            // bean is captured when the row is bound, so a tap opens the class that was bound into
            // this holder at that time.
            Intent intent = new Intent(context, CourseDetalisActivity.class);
            intent.putExtra("", bean.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Matches the list indexed in onBindViewHolder; an empty class list shows no rows.
        return courseBlock.getCourseClass().size();
    }

    /**
     * Caches the row's child views so that each rebind of a recycled row skips findViewById.
     */
    class CourseLinearHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        private ImageView coverImage;

        private TextView durationText;

        private TextView classNameText;

        private TextView classIntroText;

        private TextView browseText;

        private TextView buyStatusText;

        public CourseLinearHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view);
            coverImage = itemView.findViewById(R.id.img_class_cover);
            durationText = itemView.findViewById(R.id.tv_videos_duration);
            classNameText = itemView.findViewById(R.id.tv_class_name);
            classIntroText = itemView.findViewById(R.id.tv_class_intro);
            browseText = itemView.findViewById(R.id.tv_videos_browse);
            buyStatusText = itemView.findViewById(R.id.tv_is_buy);
        }
    }

}
