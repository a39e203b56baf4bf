/*
 * Binds a CourseRecommend item to an item_cours_linear row: a rounded cover, the video duration,
 * name, brief, view count and a purchase label. The label depends on two flags checked in order,
 * with purchased taking priority over trial, so a bought course never shows the trial text.
 * Tapping the row opens CourseDetalisActivity with the item's id under the "id" extra.
 */
package com.selritia.education_android.ui.item;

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

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.CourseRecommend;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;

public class CourseRecommendBinder extends ItemViewBinder<CourseRecommend> {

    private Context context;

    public CourseRecommendBinder(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cours_linear,parent,false);
        return new CourseRecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, CourseRecommend item, int position) {
        CourseRecommendHolder courseRecommendHolder = (CourseRecommendHolder) holder;

        com.bumptech.glide.Glide.with(context)
                .load(item.getClassCover())
                .transform(new BitmapTransformation[]{new ImageTransforms.RoundCornerTransform(context)})
                .placeholder(R.mipmap.video_placeholder)
                .into(courseRecommendHolder.cover);
        courseRecommendHolder.duration.setText(StringUtil.formatSeconds(item.getVideosDuration()));
        courseRecommendHolder.name.setText(item.getClassName());
        courseRecommendHolder.intro.setText(item.getClassBrief());

        // The count is made into a String before formatting, so courss_browse_number must take a
        // string argument; an integer-only placeholder would throw at format time.
        String browseCount = String.format(context.getResources().getString(R.string.courss_browse_number), item.getVideosBrowse() + "");
        courseRecommendHolder.browseCount.setText(browseCount);
        // There are three outcomes. Purchased shows "已购买" in store_green. Otherwise is_try equal
        // to 1 shows "可试看" (trial available), and any other value shows "未购买" (not purchased),
        // both in store_orange. Text and color are set in every branch, so recycled rows carry
        // nothing over.
        if (item.isIs_buy()) {
            courseRecommendHolder.buyStatus.setText("已购买");
            courseRecommendHolder.buyStatus.setTextColor(context.getResources().getColor(R.color.store_green));

        } else {
            if (item.getIs_try() == 1) {
                courseRecommendHolder.buyStatus.setText("可试看");
                courseRecommendHolder.buyStatus.setTextColor(context.getResources().getColor(R.color.store_orange));
            } else {
                courseRecommendHolder.buyStatus.setText("未购买");
                courseRecommendHolder.buyStatus.setTextColor(context.getResources().getColor(R.color.store_orange));
            }
        }

        // 点击某一个item
        courseRecommendHolder.itemLayout.setOnClickListener(v -> {

            Intent intent = new Intent(context, CourseDetalisActivity.class);
            // The id is captured from this bind's item; binding the holder again replaces the
            // listener.
            intent.putExtra("id", item.getId());
            context.startActivity(intent);
        });

    }

    /**
     * Caches the row's views once per inflated row; itemLayout (item_view) is the tap target for
     * the whole row.
     */
    private class CourseRecommendHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView cover;
        private TextView duration;
        private TextView name;
        private TextView intro;
        private TextView browseCount;
        private TextView buyStatus;

        public CourseRecommendHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view);
            cover = itemView.findViewById(R.id.img_class_cover);
            duration = itemView.findViewById(R.id.tv_videos_duration);
            name = itemView.findViewById(R.id.tv_class_name);
            intro = itemView.findViewById(R.id.tv_class_intro);
            browseCount = itemView.findViewById(R.id.tv_videos_browse);
            buyStatus = itemView.findViewById(R.id.tv_is_buy);

        }

    }

}
