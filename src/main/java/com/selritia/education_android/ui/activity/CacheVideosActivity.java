/*
 * Lists the cached videos of one course, passed as "id" in the intent, and lets the user play,
 * start, pause or resume each one and delete a selection. showVideos loads the course's records
 * from Db, makes a checked-state array of the same length and installs a new DownloadListAdapter
 * with a row click handler. Entering edit mode pauses all downloads; leaving it deletes the
 * checked files and records, rebuilds the list and posts a CacheDeletedEvent so the history screen
 * reloads.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.dutil.data.Consts;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.DownloadListAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.CacheDeletedEvent;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.FileUtils;

import java.util.List;

/**
 * 显示该课的所有视频
 */
public class CacheVideosActivity extends BaseActivity implements DownloadListAdapter.OnItemCheckListener {
	
	@BindView(R.id.toolbar_text)
	TextView     toolbarText;
	@BindView(R.id.toolbar)
	Toolbar      toolbar;
	@BindView(R.id.download_list)
	RecyclerView downloadList;
	
	private DownloadListAdapter adapter;
	private List<DownloadData> downloads;
	/**
	 * Parallel to downloads by index and recreated on every showVideos, so checks reset after each
	 * rebuild.
	 */
	private boolean[]          selections;
	private int courseId;
	private boolean editMode = false;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_cache_videos;
	}
	
	
	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void initViews() {
		toolbar.setTitle("");
		toolbarText.setText("缓存视频");
		//背景alpha
		toolbar.getBackground().setAlpha(255);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// -1 when the intent carries no id.
		courseId = getIntent().getIntExtra("id", -1);
		showVideos();
	}
	
	private void showVideos() {
		downloads = Db.getInstance(this).getCourseData(courseId);
		selections = new boolean[downloads.size()];
		adapter = new DownloadListAdapter(this, downloads, false, selections);
		adapter.setCheckListener(this);
		adapter.setOnItemChildClickListener(R.id.item_layout, new com.othershe.baseadapter.interfaces.OnItemChildClickListener<DownloadData>() {
			@Override
			public void onItemChildClick(ViewHolder holder, DownloadData downloadData, int position) {
				DownloadData currentData = com.othershe.dutil.download.DownloadManger.getInstance(activity)
									 .getCurrentData(downloadData.getUrl());
				
				// The row's record is a copy loaded by showVideos, so the manager's live data for
				// the same URL is also checked for completion.
				if (downloadData.getPercentage() == 100
					|| (currentData != null && currentData.getPercentage() == 100)) {
					
					//下载完成，播放本地视频
					Intent intent = new Intent(activity, LocalVideoActivity.class);
					intent.putExtra("DownloadData", downloadData);
					activity.startActivity(intent);
				} else {
					// With no task for the URL a download starts; a paused task resumes; a task in
					// any other state is paused. Example: tapping a running video pauses it, and
					// tapping it again resumes it.
					if (com.othershe.dutil.download.DownloadManger.getInstance(activity)
						  .getDownloadTasks()
						  .get(downloadData.getUrl()) == null) {
						
						com.othershe.dutil.download.DownloadManger.getInstance(activity)
						 .start(downloadData.getUrl());
					} else {
						if (com.othershe.dutil.download.DownloadManger.getInstance(activity)
							 .getDownloadTasks()
							 .get(downloadData.getUrl())
							 .getCurrentState() == Consts.PAUSE) {
							
							com.othershe.dutil.download.DownloadManger.getInstance(activity)
							 .resume(downloadData.getUrl());
						} else {
							com.othershe.dutil.download.DownloadManger.getInstance(activity)
							 .pause(downloadData.getUrl());
						}
					}
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		downloadList.setLayoutManager(layoutManager);
		downloadList.setAdapter(adapter);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.edit_button:
				editMode = !editMode;
				// Leaving edit mode deletes the checked videos. setCheckable runs after
				// deleteSelected so that it reaches the new adapter that showVideos creates.
				if (editMode) {
					item.setTitle("删除");
					// Entering edit mode pauses every download before files can be removed.
					com.othershe.dutil.download.DownloadManger.getInstance(activity).pauseAll();
				} else {
					item.setTitle("编辑");
					deleteSelected();
				}
				adapter.setCheckable(editMode);
				adapter.notifyDataSetChanged();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//删除选中视频的文件和下载记录
	private void deleteSelected() {
		// Index i ties each checked flag to the record at the same position in downloads.
		for (int i = 0; i < selections.length; i++) {
			if (selections[i]) {
				FileUtils.deleteFile(downloads.get(i)
									 .getPath() + downloads
					.get(i)
					.getName());
				// The Db record is removed by its URL after its file is deleted.
				Db.getInstance(this).deleteData(downloads.get(i)
									 .getUrl());
			}
		}
		// Rebuilds first, then tells other screens to reload their grouped counts.
		showVideos();
		RxBus.getInstance()
			 .post(new CacheDeletedEvent());
	}
	
	@Override
	public void onItemChecked(int position, boolean isCheck) {
		// The position indexes selections, which deleteSelected reads.
		selections[position] = isCheck;
		refreshAdapter();
	}
	
	private void refreshAdapter() {
		// Passes the same array object again and redraws every row.
		adapter.setCheckedStates(selections);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cache_menu, menu);
		return true;
	}
}
