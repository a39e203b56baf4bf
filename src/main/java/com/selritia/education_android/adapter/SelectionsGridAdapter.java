/*
 * Shows a course's episodes as a grid of numbered cells, with trial and downloaded marks and an
 * orange highlight on the selected index. The constructor chooses one of two modes. Mode 1, with
 * no course id, posts a RangeState with the tapped offset to RxBus when a different episode is
 * tapped. Mode 2, with a course id, posts one when an episode not yet downloaded is tapped, and
 * marks that cell at once. Downloaded status is read from the download database for courseId on
 * every bind.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.othershe.dutil.data.DownloadData;
import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.model.Bean.CourseClassInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SelectionsGridAdapter extends RecyclerView.Adapter<SelectionsGridAdapter.GridEpisodeHolder>{

    private Context context;

    private List<CourseClassInfo.VideosBean> episodes;

    /**
     * Either 1 or 2, fixed by which constructor ran, and copied into each posted RangeState.
     */
    private int mode;

    private int selectedIndex;

    /**
     * Left at 0 by the three-argument constructor, yet the download lookup in onBindViewHolder
     * still runs with it.
     */
    private int courseId;

    public SelectionsGridAdapter(Context context, List<CourseClassInfo.VideosBean> episodes, int selectedIndex) {
        this.context = context;
        this.episodes = episodes;
        this.mode = 1;
        this.selectedIndex = selectedIndex;
    }

    public SelectionsGridAdapter(Context context, List<CourseClassInfo.VideosBean> episodes, int selectedIndex, int courseId) {
        this.context = context;
        this.episodes = episodes;
        this.mode = 2;
        this.selectedIndex = selectedIndex;
        this.courseId = courseId;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @NonNull
    @Override
    public GridEpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridEpisodeHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_selections_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GridEpisodeHolder holder, final int position) {
        CourseClassInfo.VideosBean bean = episodes.get(position);
        // 检查是否已下载
        List<DownloadData> datas = com.othershe.dutil.db.Db.getInstance(context).getCourseData(courseId);
        // Every bind queries the database and scans all records for the course, matching by video
        // fragment number. For example, episode 3 counts as downloaded if any record has fragment
        // 3. The AtomicBoolean gives the click lambda a final reference to the result.
        final AtomicBoolean downloaded = new AtomicBoolean(false);
        for (DownloadData data : datas) {
            if (bean.getVideoFragment() == data.getVideoFragment()) {
                downloaded.set(true);
            }
        }
        // Set in both branches so a recycled cell never keeps another episode's downloaded mark.
        if (downloaded.get()) {
            holder.bottomMark.setVisibility(View.VISIBLE);
        } else {
            holder.bottomMark.setVisibility(View.GONE);
        }
        // 试看标记
        if (bean.getIsTry() == 1) {
            holder.stitchText.setVisibility(View.VISIBLE);
        } else {
            holder.stitchText.setVisibility(View.GONE);
        }
        // 集数
        holder.episodeText.setText(bean.getVideoFragment() + "");
        // 选择高亮
        if (position == selectedIndex) {
            // The highlight comes only from selectedIndex, so it moves only after setSelectedIndex
            // and a rebind.
            holder.episodeText.setTextColor(context.getResources().getColor(R.color.store_orange));
        } else {
            holder.episodeText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // 单击事件
        holder.itemLayout.setOnClickListener((view) -> {
            // In mode 1, tapping the episode already selected posts nothing.
            if (mode == 1) {
                if (selectedIndex != position) {
                    // 跳转到指定视频
                    RangeState state = new RangeState();
                    state.setOffset(position);
                    state.setMode(mode);
                    RxBus.getInstance().post(state);
                }
            } else if (mode == 2) {
                // In mode 2, only episodes not yet downloaded post an event. The mark appears at
                // once, but the captured flag stays false, so a second tap before the next rebind
                // posts again.
                if (!downloaded.get()) {
                    RangeState state = new RangeState();
                    state.setOffset(position);
                    state.setMode(mode);
                    RxBus.getInstance().post(state);
                    holder.bottomMark.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // One cell per episode in the list given to the constructor.
        return episodes.size();
    }

    /**
     * Caches the cell's child views so recycled cells skip findViewById on rebind.
     */
    class GridEpisodeHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;

        private TextView stitchText;

        private TextView episodeText;

        private ImageView bottomMark;

        public GridEpisodeHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            stitchText = itemView.findViewById(R.id.tv_stitch_on);
            episodeText = itemView.findViewById(R.id.number_episode);
            bottomMark = itemView.findViewById(R.id.img_bottom_mark);
        }
    }
}
