/*
 * Binds a CourseManage record to an item_course_history row. The row shows the class cover, name
 * and brief, the video's full length, and a status line chosen by the mode field. Mode 1 shows a
 * watch status worked out from the record's duration against the video length, and modes 2 and 3
 * show the video's view count instead. The mode is read on every bind, and tapping the row opens
 * CourseDetalisActivity with the record's class id.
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

import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.CourseManage;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.StringUtil;

public class CourseHistoryBinder extends ItemViewBinder<CourseManage> {

    private Context context;
    private int mode;  // 1：显示观看进度  2、3：显示观看人数

    public CourseHistoryBinder(Context context,int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * This takes effect on the next bind of each row; rows already on screen keep their old status
     * line until the adapter binds them again.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_history,parent,false);
        return new CourseHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, CourseManage item, int position) {
        CourseHistoryHolder historyHolder = (CourseHistoryHolder) holder;

        // No transform is applied here, unlike the course card binders; the cover is shown as
        // loaded, with the video placeholder until it arrives.
        com.bumptech.glide.Glide.with(context)
                .load(item.getCourseClass().getClassCover())
                .placeholder(R.mipmap.video_placeholder)
                .into(historyHolder.cover);

        historyHolder.title.setText(item.getCourseClass().getClassName());
        historyHolder.content.setText(item.getCourseClass().getClassBrief());
        // This is the whole video's length. The record's own getDuration is the value that mode 1
        // compares against it below.
        historyHolder.duration.setText(StringUtil.formatSeconds(item.getVideo().getVideoDuration()));

        // 小于等于0 未观看，达到时长 已观看完，大于0 添加观看进度
        // R.string.course_progress 观看进度百分比

        if(mode == 1){
            // Mode 1 hides number and shows schedule, and modes 2 and 3 do the reverse, so a
            // holder bound under a different mode gets both views reset.
            historyHolder.duration.setVisibility(View.VISIBLE);
            historyHolder.number.setVisibility(View.GONE);
            historyHolder.schedule.setVisibility(View.VISIBLE);

            // For a value between zero and the full length, a record of 30 against a 120 video
            // gives 30 * 100 / 120 = 25, shown as the course_progress text followed by "%".
            if (item.getDuration() > 0 && item.getDuration() < item.getVideo().getVideoDuration()){
                int percent = (int) Math.ceil(item.getDuration() * 100 / item.getVideo().getVideoDuration());
                // percent is passed as an int, so the format resource must accept an int. The "%"
                // sign is appended outside the format, so the resource needs no escaped percent.
                String progress = (String.format(context.getResources().getString(R.string.course_progress),percent)) + "%";
                historyHolder.schedule.setText(progress);
            }else if(item.getDuration() <= 0){
                historyHolder.schedule.setText("未观看");
            }else if(item.getDuration() >= item.getVideo().getVideoDuration()){
                historyHolder.schedule.setText("已看完");
            }
        }else if (mode ==2){
            historyHolder.number.setVisibility(View.VISIBLE);
            historyHolder.schedule.setVisibility(View.GONE);
            historyHolder.number.setText(item.getVideo().getVideoBrowse() + "人观看");
            historyHolder.duration.setVisibility(View.VISIBLE);
        }else if (mode ==3){
            historyHolder.number.setVisibility(View.VISIBLE);
            historyHolder.schedule.setVisibility(View.GONE);
            historyHolder.number.setText(item.getVideo().getVideoBrowse() + "人观看");
            historyHolder.duration.setVisibility(View.VISIBLE);
        }

        // 点击item，跳转课程详情页
        historyHolder.itemLayout.setOnClickListener(v->{
            // The extra is the record's class id rather than any video id, captured from this
            // bind's item.
            Intent intent = new Intent(context,CourseDetalisActivity.class);
            intent.putExtra("id",item.getClassId());
            context.startActivity(intent);
        });
    }

    /**
     * Looks up the row's views once per inflated row; number shows the view count and schedule
     * shows the watch status.
     */
    class CourseHistoryHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView cover;
        private TextView title;
        private TextView content;
        private TextView number;
        private TextView duration;
        private TextView schedule;


        public CourseHistoryHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            cover = itemView.findViewById(R.id.img_video_images);
            title =itemView.findViewById(R.id.tv_history_title);
            content =itemView.findViewById(R.id.tv_history_content);
            number =itemView.findViewById(R.id.tv_history_number);

            duration =itemView.findViewById(R.id.tv_duration);
            schedule = itemView.findViewById(R.id.tv_schedule);
        }

    }
}
