/*
 * Screen for caching episodes of a course. initViews reads the course and the selected episode
 * position from the intent, fills a five-column grid of the course's videos, and listens on the
 * bus for RangeState events. An event with mode 2 queues a download of the video at its offset
 * unless the download database already holds a record with the same course id and video fragment.
 * Downloads go to a fixed folder on external storage, using the high-definition URL on Wi-Fi and
 * the standard one otherwise. The buttons close the screen, show a toast or open
 * CacheVideosActivity for this course.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;
import com.selritia.education_android.App;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.SelectionsGridAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.widget.SpaceItemDecoration;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

/**
 * 视频的清晰度和缓存选项
 */
public class CacheOptionActivity extends BaseActivity {
	
	@BindView(R.id.tv_definition)
	TextView      tvDefinition;
	@BindView(R.id.recycler_grid)
	RecyclerView  recyclerGrid;
	@BindView(R.id.tv_cache)
	TextView      tvCache;
	@BindView(R.id.view_line)
	View          viewLine;
	@BindView(R.id.tv_show_cache)
	TextView      tvShowCache;
	private SelectionsGridAdapter gridAdapter;
	private CourseClassInfo       courseInfo;
	private int                   episodePosition = 0;//这个是选集的position，从0开始 不是剧集的id
	/**
	 * Ends in a slash because the video screens build file paths as getPath() + getName().
	 */
	private String cacheDirectory = Environment.getExternalStorageDirectory() + "/EducationVideos/";
	/**
	 * Null when initViews returns early, which onDestroy checks for.
	 */
	private Subscription subscription;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_cache_option;
	}
	
	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void initViews() {
		Intent intent = getIntent();
		
		//传递过来的课程信息
		courseInfo = (CourseClassInfo) intent.getSerializableExtra("classInfo");
		
		//传递过来的选集position
		episodePosition = intent.getIntExtra("positionEpisode", -1);
		// -1 means the extra was missing; returning here skips the grid and the bus subscription,
		// and the click handlers test the same value.
		if (episodePosition == -1) {
			return;
		}
		recyclerGrid.setLayoutManager(new GridLayoutManager(App.getContext(), 5));
		gridAdapter = new SelectionsGridAdapter(this, courseInfo.getVideos(), episodePosition, courseInfo.getId());
		recyclerGrid.setAdapter(gridAdapter);
		recyclerGrid.addItemDecoration(new SpaceItemDecoration(40, 5));
		subscription = RxBus.getInstance()
							.toObservable(RangeState.class)
							.subscribe(new RxBusSubscriber<RangeState>() {
								@Override
								protected void handleEvent(RangeState model) throws Exception {
									// Only events whose mode is 2 start a download; all other
									// events are ignored.
									if (model.getMode() == 2) {
										List<DownloadData> downloadDataList = DownloadManger.getInstance(CacheOptionActivity.this)
																			   .getAllDbData();
										// Set when any stored record matches; the loop does not
										// stop early, so every record is scanned.
										AtomicBoolean isQueued = new AtomicBoolean(false);
										for (DownloadData record : downloadDataList) {
											// model.getOffset() must be a valid index into the
											// course's videos, as it is used for every lookup
											// below.
											if (courseInfo.getId() == record.getCourseId() && courseInfo.getVideos()
																						 .get(model.getOffset())
																						 .getVideoFragment() == record.getVideoFragment()) {
												
												isQueued.set(true);
											}
										}
										if (!isQueued.get()) {
											String url = AppUtil.isWifiConnected(activity) ? courseInfo.getVideos()
																							   .get(model.getOffset())
																							   .getHighDefinition() : courseInfo.getVideos()
				
																																		   .get(model.getOffset())
				
																																		   .getStandardDefinition();
											//////修改URL的头  http/https
											StringBuilder urlBuilder = new StringBuilder(url);
											if (url.startsWith("http:")) {
												urlBuilder.replace(0, 4, "https");
											}
				
											// Built from the rewritten URL, the cache folder and
											// the video's name.
											DownloadData downloadData = new DownloadData(
													urlBuilder.toString()
													, cacheDirectory
													, courseInfo.getVideos()
					
																																	   .get(model.getOffset())
					
																																	   .getVideoName());
				
											downloadData.setCourseId(courseInfo.getId());
				
											// Stores a 1-based number: offset 0 is saved as
											// fragment 1.
											downloadData.setVideoFragment(model.getOffset() + 1);
				
											downloadData.setVideoName(courseInfo.getVideos()
					
																																	   .get(model.getOffset())
					
																																	   .getVideoName());//视频
											downloadData.setClassName(courseInfo.getClassName());//课程
											downloadData.setFlag(false);
				
											downloadData.setClassCover(courseInfo.getClassCover());//课程封面
											downloadData.setVideoImage(courseInfo.getVideos()
					
																																	   .get(model.getOffset())
					
																																	   .getVideoImage());//视频图片
											downloadData.setClassBrief(courseInfo.getClassBrief());//课程介绍
											downloadData.setVideoIntro(courseInfo.getVideos()
					
																																	   .get(model.getOffset())
					
																																	   .getVideoIntro());//视频介绍
											downloadData.setVideoDuration(courseInfo.getVideos()
					
																																	   .get(model.getOffset())
					
																																	   .getVideoDuration());
											// Every callback only writes a debug log; nothing on
											// screen changes as the download proceeds.
											com.othershe.dutil.callback.DownloadCallback listener = new com.othershe.dutil.callback.DownloadCallback() {
												@Override
												public void onStart(long downloadByteLenght
														, long countByteLenght, float percentage) {
													LogUtil.debug("Download", "onStart");
												}
				
												@Override
												public void onProgress(long downloadByteLength
														, long countByteLength, float percentage) {
													LogUtil.debug("Download", "onProgress");
													LogUtil.debug("currentSize"
															, "" + downloadByteLength);
													LogUtil.debug("totalSize"
															, "" + countByteLength);
												}
				
												@Override
												public void onPause() {
													LogUtil.debug("Download", "onPause");
												}
				
												@Override
												public void onCancel() {
													LogUtil.debug("Download", "onCancel");
												}
				
												@Override
												public void onFinish(File file) {
													LogUtil.debug("Download", "onFinish");
												}
				
												@Override
												public void onError(String errorInfo) {
													LogUtil.debug("Download", "onError");
												}
											};
											// The record and its listener are registered before
											// start, which is passed the same rewritten URL string
											// that the record was built with.
											DownloadManger.getInstance(activity)
											 .setOnDownloadCallback(downloadData, listener);
											LogUtil.debug("zhangsan--start", urlBuilder.toString());
											DownloadManger.getInstance(activity).start(urlBuilder.toString());
										}
									}
								}
							});
	}
	
	
	@OnClick({R.id.iv_back, R.id.tv_definition, R.id.tv_show_cache})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_definition://清晰度
				if (episodePosition == -1) {
					return;
				}
				AppUtil.showToast(this, "选择清晰度");
				break;
			
			// Opens the course's cached videos; CacheVideosActivity reads the course id under the
			// key "id".
			case R.id.tv_show_cache://查看缓存
				if (episodePosition == -1) {
					return;
				}
				Intent intent = new Intent(activity, CacheVideosActivity.class);
				intent.putExtra("id", courseInfo.getId());
				activity.startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops RangeState events from queueing downloads after the screen is gone.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		
	}
}
