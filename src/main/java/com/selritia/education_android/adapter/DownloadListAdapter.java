/*
 * Lists downloaded or downloading videos as rows with cover, name, brief, duration, progress bar,
 * status text and an edit-mode check box, built on CommonBaseAdapter, which calls convert for each
 * row. Check state lives in a boolean array supplied by the caller and indexed by adapter
 * position. setCheckedStates replaces that array and setCheckable toggles box visibility; neither
 * shows until rows are rebound. Every bind also pauses that row's download, attaches a
 * DownloadCallback that writes progress into the same holder, and resumes the download 300 ms
 * later on a Handler.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.dutil.data.DownloadData;
import com.selritia.education_android.R;
import com.selritia.education_android.util.ImageTransforms;
import com.selritia.education_android.util.LogUtil;
import com.selritia.education_android.util.StringUtil;

import java.io.File;
import java.util.List;

public class DownloadListAdapter extends CommonBaseAdapter<DownloadData> {

    private Context context;

    private boolean selectable;

    // 单选框状态数组
    private boolean[] checkedStates;

    /**
     * False by default, so the check boxes stay hidden until setCheckable(true) is called and the
     * rows are rebound.
     */
    private boolean checkable;

    /**
     * Null until setCheckListener is called; a check box click calls it with no null check, so it
     * must be set before boxes can be tapped.
     */
    private OnItemCheckListener checkListener;

    /**
     * checkedStates must have at least as many entries as data, because convert reads
     * checkedStates[position] for every row.
     */
    public DownloadListAdapter(Context context, List<DownloadData> data, boolean selectable, boolean[] checkedStates) {
        super(context, data, selectable);
        this.context = context;
        this.selectable = selectable;
        this.checkedStates = checkedStates;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setCheckedStates(boolean[] checkedStates) {
        this.checkedStates = checkedStates;
    }

    public void setCheckListener(OnItemCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final DownloadData data) {
        // The adapter position is used both to read the check state and to report clicks, so it
        // must line up with the index in checkedStates.
        final int position = holder.getAdapterPosition();
        //视频截图
        Glide.with(mContext)
                .load(data.getVideoImage())
                .into((ImageView) holder.getView(R.id.img_video_images));
        // 视频名
        holder.setText(R.id.name, data.getName());
        // 视频相关描述
        holder.setText(R.id.tv_history_content, data.getClassBrief());
        // 视频时长
        holder.setText(R.id.tv_duration, StringUtil.formatSeconds(data.getVideoDuration()));
        // 下载进度条
        if (data.getPercentage() != 100) {
            // The bar is shown whenever the percentage is not exactly 100, and the cast truncates:
            // 42.7 sets progress 42, while 100 hides the bar.
            holder.getView(R.id.progress_bar).setVisibility(View.VISIBLE);
            ((ProgressBar) holder.getView(R.id.progress_bar)).setProgress((int) data.getPercentage());
        } else {
            holder.getView(R.id.progress_bar).setVisibility(View.GONE);
        }
        // 下载状态
        holder.setText(R.id.tv_schedule, ImageTransforms.formatStatus(data.getStatus()));
        // 单选框
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.single_checkBox);
        // The box is reset from the array on every bind because holders are reused. setChecked
        // does not fire the click listener set below.
        checkBox.setChecked(checkedStates[position]);
        if (checkable) {
            // 如果编辑模式开启
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // By the time onClick runs the box has already toggled, so the new state is reported with
        // the position captured at bind. The array itself is not updated here; the caller must
        // write the new state into checkedStates.
        checkBox.setOnClickListener((view) -> {
            CheckBox currentCheckBox = (CheckBox) view;
            checkBox.setChecked(currentCheckBox.isChecked());
            checkListener.onItemChecked(position, currentCheckBox.isChecked());
        });
        bindProgressListener(holder, data);
    }

    /**
     * Runs on every bind of the row: it pauses the download for data's URL, registers a callback
     * that writes into this holder, then schedules a resume.
     */
    private void bindProgressListener(final ViewHolder holder, final DownloadData data) {

        LogUtil.debug("ListonProgress", "setListener");
        com.othershe.dutil.download.DownloadManger.getInstance(mContext).pause(data.getUrl());

        com.othershe.dutil.callback.DownloadCallback listener = new com.othershe.dutil.callback.DownloadCallback() {
            @Override
            public void onStart(long currentSize, long totalSize, float percentage) {
                holder.setText(R.id.name, data.getName());
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float percentage) {
                LogUtil.debug("ListonProgress", "" + percentage);
                // The status text joins the formatted current size, total size and percentage, and
                // the bar takes the percentage truncated to an int.
                holder.setText(R.id.tv_schedule, com.othershe.dutil.utils.Utils.formatSize(currentSize) + "" + com.othershe.dutil.utils.Utils.formatSize(totalSize) + "" + percentage + "");
                ((ProgressBar) holder.getView(R.id.progress_bar)).setProgress((int) percentage);
            }

            @Override
            public void onPause() {
                holder.setText(R.id.tv_schedule, "");
            }

            @Override
            public void onCancel() {
                holder.setText(R.id.tv_schedule, data.getName() + "");
            }

            @Override
            public void onFinish(File file) {
                holder.setText(R.id.tv_schedule, data.getName() + "");
            }

            @Override
            public void onError(String et) {
                holder.setText(R.id.tv_schedule, data.getName() + "");
            }
        };

        com.othershe.dutil.download.DownloadManger.getInstance(mContext).setOnDownloadCallback(data, listener);
        // new Handler() posts to the looper of the thread running convert. The resume therefore
        // happens 300 ms after the callback is registered, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("setListener", "resume");
                com.othershe.dutil.download.DownloadManger.getInstance(mContext).resume(data.getUrl());
                LogUtil.debug("getUrl2", data.getUrl());
            }
        }, 300);

    }

    @Override
    protected int getItemLayoutId() {
        // Row layout that holds every view id looked up in convert.
        return R.layout.item_download_layout;
    }

    /**
     * Receives the row position and the box's new checked state on each check box click.
     */
    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean checked);
    }
}
