/*
 * Lists downloaded courses, with each row showing the cover, name, intro and number of cached
 * videos, plus an optional checkbox for multi-selection. selectable shows or hides the checkboxes
 * for all rows on their next bind. Each checkbox's state is read from the course's isPitch flag,
 * and taps are reported by position through OnItemCheckListener, so the owner has to update the
 * model. Tapping a row opens CacheVideosActivity for that course's id. setCourses and
 * setSelectable do not notify the adapter, so the caller must refresh it afterwards.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.DownloadCourse;
import com.selritia.education_android.ui.activity.CacheVideosActivity;

import java.util.List;

public class CacheHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownloadCourse> courses;
    /**
     * Must be set before a checkbox can be tapped, because the click handler calls it without a
     * null check.
     */
    private OnItemCheckListener listener;
    /**
     * False by default, so checkboxes stay hidden until setSelectable(true) is called and the rows
     * are bound again.
     */
    private boolean selectable;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CacheViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createCacheViewHolder(viewGroup, viewType);
    }

    public CacheHistoryAdapter(Context context, List<DownloadCourse> courses) {

        this.context = context;
        this.courses = courses;

    }

    /**
     * Replaces the list reference only; getItemCount and binding use the new list once the owner
     * notifies the adapter.
     */
    public void setCourses(List<DownloadCourse> courses) {
        this.courses = courses;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @NonNull
    public CacheViewHolder createCacheViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CacheViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_layout, viewGroup, false));
    }

    public void bindViewHolder(@NonNull CacheViewHolder cacheViewHolder, int position) {
        DownloadCourse course = courses.get(position);
        Glide.with(context)
                .load(course.getClassImg())
                .into(cacheViewHolder.coverImage);
        cacheViewHolder.nameText.setText(course.getClassName());
        cacheViewHolder.introText.setText(course.getClassIntro());
        // Progress and duration are always hidden in this list, because the schedule text shows
        // the cached count instead.
        cacheViewHolder.progressBar.setVisibility(View.GONE);
        cacheViewHolder.durationText.setVisibility(View.GONE);
        // For example, a videoSize of 3 shows "已缓存3个".
        cacheViewHolder.scheduleText.setText("已缓存" + course.getVideoSize() + "个");
        // Setting the state from the model on every bind stops a recycled row from keeping the
        // previous row's check.
        cacheViewHolder.checkBox.setChecked(course.isPitch());
        if (selectable) {
            cacheViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            cacheViewHolder.checkBox.setVisibility(View.GONE);
        }
        cacheViewHolder.checkBox.setOnClickListener(v -> {
            cacheViewHolder.checkBox.setChecked(((CheckBox) v).isChecked());
            // Only the listener is told; isPitch is not changed here, so unless the owner records
            // the new state, the next bind puts the checkbox back to its old value.
            listener.onItemChecked(position, ((CheckBox) v).isChecked());
        });

        cacheViewHolder.itemLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, CacheVideosActivity.class);
            intent.putExtra("id", course.getCourseId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return this.courses.size();
    }


    /**
     * Takes effect on the next bind, not immediately.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    class CacheViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView coverImage;
        private TextView nameText;
        private TextView introText;
        private ProgressBar progressBar;
        private TextView durationText;
        private TextView scheduleText;
        private CheckBox checkBox;

        public CacheViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            coverImage = itemView.findViewById(R.id.img_video_images);
            nameText = itemView.findViewById(R.id.name);
            introText = itemView.findViewById(R.id.tv_history_content);
            progressBar = itemView.findViewById(R.id.progress_bar);
            durationText = itemView.findViewById(R.id.tv_duration);
            scheduleText = itemView.findViewById(R.id.tv_schedule);
            checkBox = itemView.findViewById(R.id.single_checkBox);
        }
    }


    /**
     * Implemented by the owning screen to track which positions are selected.
     */
    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean isCheck);
    }

}
