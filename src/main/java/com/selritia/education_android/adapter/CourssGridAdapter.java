/*
 * Shows the classes of one CourseBlockBean as grid cells. Each cell loads the cover with rounded
 * corners and a placeholder, the formatted video duration, the name, the brief and an optional VIP
 * tag. Tapping a cell opens CourseDetalisActivity with that class's id. The count and the cell
 * data are read from block.getCourseClass() on each call, so they follow that list as it is when
 * the cell is bound.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.CourseBlockBean;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.StringUtil;

public class CourssGridAdapter extends RecyclerView.Adapter {

    private Context context;
    private CourseBlockBean block;
    /**
     * Set per grid, so each block's cells show that block's tag style.
     */
    private boolean showVipLogo;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ClassViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createClassViewHolder(viewGroup, viewType);
    }


    public CourssGridAdapter(Context context, CourseBlockBean block) {
        this.context = context;
        this.block = block;
    }

    /**
     * Read during binding, so it must be set before cells are bound or be followed by a refresh;
     * CoursPageAdapter sets it before attaching the adapter.
     */
    public void setShowVipLogo(boolean showVipLogo) {
        this.showVipLogo = showVipLogo;
    }

    @NonNull
    public ClassViewHolder createClassViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cours_grid, viewGroup, false));
    }

    public void bindViewHolder(@NonNull ClassViewHolder classViewHolder, int position) {
        CourseBlockBean.CourseClassBean bean = block.getCourseClass().get(position);
        // The placeholder stays in the cell while the cover loads, and the rounded-corner
        // transform is applied to the loaded bitmap.
        Glide.with(context)
                .load(bean.getClassCover())
                .transform(new BitmapTransformation[]{new ImageTransforms.RoundCornerTransform(context)})
                .placeholder(R.mipmap.video_placeholder)
                .into(classViewHolder.coverImage);

        // The raw videos duration is passed to StringUtil.formatSeconds, which turns it into the
        // text shown.
        classViewHolder.durationText.setText(StringUtil.formatSeconds(bean.getVideosDuration()));
        classViewHolder.nameText.setText(bean.getClassName());
        classViewHolder.introText.setText(bean.getClassBrief());

        classViewHolder.rootLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, CourseDetalisActivity.class);
            intent.putExtra("id", bean.getId());
            context.startActivity(intent);
        });

        // The else branch hides the tag explicitly, because a recycled holder may still show it
        // from an earlier block.
        if (showVipLogo) {
            classViewHolder.vipLogo.setVisibility(View.VISIBLE);
        } else {
            classViewHolder.vipLogo.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Requires getCourseClass() to return a list; its size is the number of cells.
        return block.getCourseClass().size();
    }


    class ClassViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private ImageView coverImage;
        private TextView durationText;
        private TextView nameText;
        private TextView introText;
        private TextView vipLogo;

        public ClassViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_view);
            coverImage = itemView.findViewById(R.id.img_class_cover);
            durationText = itemView.findViewById(R.id.tv_videos_duration);
            nameText = itemView.findViewById(R.id.tv_class_name);
            introText = itemView.findViewById(R.id.tv_class_intro);
            vipLogo = itemView.findViewById(R.id.tv_vip_logo);
        }
    }
}
