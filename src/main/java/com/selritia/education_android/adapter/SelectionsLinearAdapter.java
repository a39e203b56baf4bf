/*
 * Shows a course's episodes as a vertical list with episode number, title, trial mark and
 * duration, and highlights the selected index in orange. Tapping any other episode posts a
 * RangeState with that offset and mode 1 to RxBus. The adapter does not move the highlight itself;
 * it changes only when setSelectedIndex is called and the list is rebound.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.util.StringUtil;

import java.util.List;

public class SelectionsLinearAdapter extends RecyclerView.Adapter<SelectionsLinearAdapter.LinearEpisodeHolder> {

    private Context context;

    private List<CourseClassInfo.VideosBean> episodes;

    /**
     * Index into episodes of the highlighted row; it is read again at click time, not just at bind
     * time.
     */
    private int selectedIndex;

    public SelectionsLinearAdapter(Context context, List<CourseClassInfo.VideosBean> episodes, int selectedIndex) {
        this.context = context;
        this.episodes = episodes;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    @NonNull
    @Override
    public LinearEpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearEpisodeHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_selections_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinearEpisodeHolder holder, final int position) {
        final CourseClassInfo.VideosBean bean = episodes.get(position);
        // 试看标记
        if (bean.getIsTry() == 1) {
            holder.stitchText.setVisibility(View.VISIBLE);
        } else {
            holder.stitchText.setVisibility(View.GONE);
        }
        // 集数
        holder.episodeNumber.setText(bean.getVideoFragment() + "");
        // 视频标题
        holder.titleText.setText(bean.getVideoName());
        // 选择高亮
        if (position == selectedIndex) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.store_orange));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // 视频时长
        holder.durationText.setText(StringUtil.formatElapsed(bean.getVideoDuration()));
        // 单击事件
        holder.itemLayout.setOnClickListener((view) -> {
            // The comparison reads the field when the tap happens, so tapping the row that is
            // selected at that moment posts nothing.
            if (selectedIndex != position) {
                // 跳转到指定视频
                RangeState state = new RangeState();
                state.setOffset(position);
                // Mode 1 is the same value the grid adapter posts in its play mode.
                state.setMode(1);
                RxBus.getInstance().post(state);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per episode in the list given to the constructor.
        return episodes.size();
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById on rebind.
     */
    class LinearEpisodeHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        private TextView episodeNumber;

        private TextView titleText;

        private TextView stitchText;

        private TextView durationText;

        public LinearEpisodeHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            episodeNumber = itemView.findViewById(R.id.number_episode);
            titleText = itemView.findViewById(R.id.title_episode);
            stitchText = itemView.findViewById(R.id.tv_stitch_on);
            durationText = itemView.findViewById(R.id.tv_time);
        }
    }

}
