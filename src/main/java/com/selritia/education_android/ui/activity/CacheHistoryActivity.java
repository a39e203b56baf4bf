/*
 * Shows cached downloads grouped by course and lets the user delete whole courses. showCourses
 * reads every download record from Db, folds records that share a course id into one
 * DownloadCourse whose video size counts them, and installs a fresh CacheHistoryAdapter. It runs
 * at start, after deletions made here, and on each CacheDeletedEvent from the bus. The edit menu
 * item toggles selection mode, onItemChecked sets each course's pitch flag, and leaving edit mode
 * deletes the files and records of flagged courses. The bus subscription lasts from initViews
 * until onDestroy.
 */
package com.selritia.education_android.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.CacheHistoryAdapter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.CacheDeletedEvent;
import com.selritia.education_android.model.Bean.DownloadCourse;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 缓存历史
 */
public class CacheHistoryActivity extends BaseActivity implements CacheHistoryAdapter.OnItemCheckListener {
	
	@BindView(R.id.toolbar_text)
	TextView       toolbarText;
	@BindView(R.id.toolbar)
	Toolbar        toolbar;
	@BindView(R.id.download_list)
	RecyclerView   downloadList;
	
	/**
	 * Replaced by a new instance on every showCourses call, so code must read this field after a
	 * rebuild, never keep an older reference.
	 */
	private CacheHistoryAdapter adapter;
	/**
	 * One entry per distinct course id, in the order courses first appear among the Db records;
	 * its indices are the adapter positions that onItemChecked receives.
	 */
	private List<DownloadCourse> courseList;
	/**
	 * True while rows show check boxes; flipped by the edit menu item.
	 */
	private boolean              editMode = false;
	private Subscription subscription;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_cache_history;
	}
	
	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void initViews() {
		toolbar.setTitle("");
		getIntent();
		
		toolbarText.setText("缓存历史");
		//背景alpha
		toolbar.getBackground().setAlpha(255);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Builds the list now and again whenever a CacheDeletedEvent is posted, which
		// CacheVideosActivity does after deleting videos.
		showCourses();
		subscription = RxBus.getInstance()
							.toObservable(CacheDeletedEvent.class)
							.subscribe(new RxBusSubscriber<CacheDeletedEvent>() {
								@Override
								protected void handleEvent(CacheDeletedEvent event) throws Exception {
									showCourses();
								}
							});
	}
	
	/**
	 * Groups by linear search over courseList for each record. Example: records with course ids 7,
	 * 9, 7 give two entries, course 7 with video size 2 and course 9 with size 1, each taking
	 * cover, intro, name, fragment and path from its first record. An empty Db gives an empty list
	 * and adapter. Entries are new objects, so earlier pitch flags do not carry over.
	 */
	private void showCourses() {
		courseList = new ArrayList<>();
		List<DownloadData> dataList = Db.getInstance(this).getAllData();
		//待优化
		for (int i = 0; i < dataList.size(); i++) {
			DownloadData downloadData = dataList.get(i);
			boolean have = false;
			int position = 0;
			for (int j = 0; j < courseList.size(); j++) {
				if (courseList.get(j).getCourseId() == downloadData.getCourseId()) {
					have = true;
					position = j;
					break;
				}
			}
			if (!have) {
				DownloadCourse course = new DownloadCourse();
				course.setClassImg(downloadData.getClassCover());
				course.setClassIntro(downloadData.getClassBrief());
				course.setClassName(downloadData.getClassName());
				course.setCourseId(downloadData.getCourseId());
				course.setVideoFragment(downloadData.getVideoFragment());
				course.setPath(downloadData.getPath());
				// Counts this first record; each later record of the same course adds one in the
				// else branch.
				course.setVideoSize(1);
				courseList.add(course);

				
			} else {
				int videoSize = courseList.get(position).getVideoSize();
				DownloadCourse course = courseList.get(position);
				course.setVideoSize(videoSize + 1);
				courseList.set(position, course);	
			}
		}
		// Layout manager and adapter are both set again on each rebuild.
		downloadList.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CacheHistoryAdapter(this, courseList);
		adapter.setOnItemCheckListener(this);
		downloadList.setAdapter(adapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cache_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.edit_button:
				// Leaving edit mode deletes the checked courses. setSelectable runs after
				// deleteSelected so that it reaches the new adapter that showCourses creates.
				editMode = !editMode;
				if (editMode) {
					item.setTitle("删除");
				} else {
					item.setTitle("编辑");
					deleteSelected();
				}
				adapter.setSelectable(editMode);
				adapter.notifyDataSetChanged();
				return true;
		}
		// Items other than home and edit go to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	//删除选中课程的缓存文件和下载记录
	private void deleteSelected() {
		// Walks the current list, whose pitch flags come from onItemChecked, before showCourses
		// replaces it.
		for (int i = 0; i < courseList.size(); i++) {
			DownloadCourse downloadCourse = courseList.get(i);
			if (downloadCourse.isPitch()) {
				// getPath() is the folder every course caches into: only this course's files go.
				for (DownloadData record : Db.getInstance(this).getCourseData(downloadCourse.getCourseId())) {
					FileUtils.deleteFile(record.getPath() + record.getName());
				}
				Db.getInstance(this).deleteCourseData(downloadCourse.getCourseId());
			}
		}
		// Rebuilding drops the deleted courses and resets every flag.
		showCourses();
	}
	
	@Override
	public void onItemChecked(int position, boolean isCheck) {
		// The position indexes courseList; the flag set here is what deleteSelected reads.
		DownloadCourse downloadCourse = courseList.get(position);
		downloadCourse.setPitch(isCheck);
		courseList.set(position, downloadCourse);
		refreshAdapter();
	}
	
	private void refreshAdapter() {
		// Hands the adapter the same list object it already shows, then redraws every row.
		adapter.setCourses(courseList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops CacheDeletedEvent events from reaching this activity after it is
		// destroyed.
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}
}
