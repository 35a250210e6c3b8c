/*
 * Lists cached video and music downloads and lets the user select and delete them in an edit mode.
 * loadCacheList builds a CacheItem for each task in the download database, adding its saved
 * progress and record looked up by id. refreshList merges the videos and then the music into
 * cachedItems, which the adapter shows, and updates the empty view and the storage text. editMode
 * and selectedIds are static, so they are shared with code outside the instance; selectedIds holds
 * ids joined by "#", and updateDeleteCount counts them when a type 7 CommEvent arrives.
 * findItemPosition and findVisibleHolder map an id to a row, and a row to its holder on screen.
 */
package com.oblalio.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.event.CommEvent;
import com.oblalio.comm.base.TitleBar;
import com.oblalio.comm.db.DownloadStateDb;
import com.oblalio.comm.db.dao.CacheRecordDao;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.group.dd.R;
import com.oblalio.settings.util.StorageUtil;
import com.oblalio.video.adapter.VideoCacheAdapter;
import com.oblalio.video.db.VideoDownloadDb;
import com.oblalio.video.db.VideoProgressDb;
import com.oblalio.library.callback.DownloadListener;
import com.oblalio.video.download.VideoDownloadManager;
import com.oblalio.video.holder.VideoCacheHolder;
import com.oblalio.video.model.CacheItem;
import com.oblalio.video.model.DownloadTask;
import com.oblalio.view.NewMyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 视频缓存
 * @see {@link BaseActivity}
 */
public class VideoCacheActivity extends BaseActivity implements View.OnClickListener {

	NewMyListView listView;

	private View bottomLayout;
	private View bottomLine;
	private TextView emptyText;
	TextView bottomLeftText;
	private TextView bottomRightText;
	private TextView bottomText;

	/**
	 * Set to this activity in onCreate, before the download manager and databases are given it.
	 */
	Context context;

	private TitleBar titleBar;

	/**
	 * 缓存列表 adapter
	 */
	VideoCacheAdapter adapter;

	/**
	 * 缓存列表
	 */
	List cachedItems = new ArrayList();

	/**
	 * 视频数据
	 */
	List videoItems = new ArrayList();

	/**
	 * 音频数据
	 */
	List musicItems = new ArrayList();

	/**
	 * Skips the refresh on the first onResume, because onCreate has just loaded the list.
	 */
	public boolean firstResume = true;

	/**
	 * 缓存管理器
	 */
	private VideoDownloadManager cacheManager;

	/**
	 * 缓存管理器监听
	 */
	private DownloadListener cacheListener;

	/**
	 * 编辑模式
	 */
	public static boolean editMode = false;

	/**
	 * 当前选中id
	 */
	public static String selectedIds = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new VideoCacheHandler(this, this);
	
	// ***************************************************************************//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_cache_activity);

		listView = (NewMyListView) findViewById(R.id.video_cache_activity_listV);
		bottomLayout = findViewById(R.id.video_cache_activity_bottom_layout);
		bottomLine = findViewById(R.id.video_cache_activity_bottom_line);
		emptyText = (TextView) findViewById(R.id.video_cache_activity_empty_textV);
		bottomLeftText = (TextView) findViewById(R.id.video_cache_activity_bottom_left_textV);
		bottomRightText = (TextView) findViewById(R.id.video_cache_activity_bottom_right_textV);
		bottomText = (TextView) findViewById(R.id.video_cache_activity_bottom_textV);

		listView.setOnItemClickListener(new VideoCacheItemClickListener(this));
		bottomLeftText.setOnClickListener(new VideoCacheSelectAllListener(this));
		bottomRightText.setOnClickListener(new VideoCacheDeleteListener(this));

		cacheListener = new VideoCacheDownloadListener(this);

		context = this;
		titleBar = new TitleBar(this);
		titleBar.setOptionsText(R.string.edit_text);
		titleBar.setTitle(getString(R.string.offline_cache_text));
		titleBar.getBackView().setOnClickListener(this);
		titleBar.getOptionsView().setOnClickListener(this);

		setEditMode(false);
		// Cleared on each creation because the static field outlives any earlier instance.
		selectedIds = "";
		String mSize = StorageUtil.formatSize(StorageUtil.getTotalSize());
		String sSize = StorageUtil.formatSize(StorageUtil.getAvailableSize());
		bottomText.setText(getString(R.string.space_left_total_text) + mSize + " / "
				+ getString(R.string.space_left_available_text) + sSize);

		listView.setHeaderEnabled(false);
		listView.setLoadMoreEnabled(false);
		listView.setLoadMoreState(3);
		listView.setMoreBackground(R.color.transparent);

		// The listener is added to the shared manager here, and onDestroy removes it.
		cacheManager = VideoDownloadManager.getInstance(context);
		cacheManager.addListener(cacheListener);

		// Loads once, then builds the list without loading again.
		loadCacheList();
		refreshList(false);
		
		// Registers onEvent for CommEvents; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The running-task check is made on every resume, but only resumes after the first reload
		// the list, and only while a download is running.
		boolean isOnGoing = DownloadStateDb.getInstance(context).hasRunningTask();
		if (firstResume) {
			firstResume = false;
		} else if (isOnGoing) {
			refreshList(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removing the listener stops the shared manager from keeping and calling this destroyed
		// activity.
		if (cacheManager != null) {
			cacheManager.removeListener(cacheListener);
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode instead of closing the screen, and the adapter
		// redraws its rows for the new mode.
		if (editMode) {
			setEditMode(false);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			super.onBackPressed();
		}
	}

	// ************************************************//

	/**
	 * 加载缓存列表
	 */
	private void loadCacheList() {
		// Both lists are rebuilt from scratch; when there are no tasks of a kind, that list ends
		// up empty.
		videoItems.clear();
		List videos = VideoDownloadDb.getInstance(context).getVideoTasks();
		if (videos != null && videos.size() > 0) {
			AppLog2.debug("VideoCacheActivity size: " + videos.size());
			VideoProgressDb cDb = VideoProgressDb.getInstance(context);
			CacheRecordDao sDb = CacheRecordDao.getInstance(context);
			videoItems.clear();
			for (DownloadTask video : (List<DownloadTask>) videos) {
				CacheItem sCItem = new CacheItem();
				sCItem.setName(video.getName());
				sCItem.setCoverUrl(video.getCoverUrl());
				sCItem.setId(video.getId());
				sCItem.setStatus(video.getStatus());
				// Progress and record come from separate stores, each looked up by the task id.
				sCItem.setProgress(cDb.getProgress(video.getId()));
				sCItem.setRecord(sDb.findRecord(video.getId()));

				videoItems.add(sCItem);

			}
		}

		musicItems.clear();
		List musics = VideoDownloadDb.getInstance(context).getMusicTasks();

		if (musics != null && musics.size() > 0) {
			AppLog2.debug("VideoCacheActivity size: " + musics.size());

			VideoProgressDb cDb = VideoProgressDb.getInstance(context);
			CacheRecordDao sDb = CacheRecordDao.getInstance(context);

			musicItems.clear();
			for (DownloadTask music : (List<DownloadTask>) musics) {
				CacheItem sCItem = new CacheItem();
				sCItem.setName(music.getName());
				sCItem.setCoverUrl(music.getCoverUrl());
				sCItem.setId(music.getId());
				sCItem.setStatus(music.getStatus());
				sCItem.setProgress(cDb.getProgress(music.getId()));
				sCItem.setRecord(sDb.findRecord(music.getId()));

				musicItems.add(sCItem);
			}
		}

	}

	static void requestRefresh(VideoCacheActivity activity, boolean reload) {
		activity.refreshList(reload);
	}

	/**
	 * 刷新列表
	 */
	private void refreshList(boolean reload) {
		// cachedItems is rebuilt with videos first and music second, so row positions follow that
		// order; with reload false, it reuses the lists from the last loadCacheList.
		cachedItems.clear();
		if (reload) {
			loadCacheList();
		}
		if (videoItems != null && videoItems.size() > 0) {
			cachedItems.addAll(videoItems);
		}
		if (musicItems != null && musicItems.size() > 0) {
			cachedItems.addAll(musicItems);
		}
		if (cachedItems.size() == 0) {
			// 隐藏header和bootom
			showEmptyState();
		} else {
			// 显示header和bootom
			setEditMode(editMode);
			emptyText.setVisibility(View.GONE);
			listView.setLoadMoreState(3);
		}
		// The adapter is created once and is given the new data on later calls.
		if (adapter == null) {
			adapter = new VideoCacheAdapter(context, cachedItems);
			listView.bindAdapter(adapter);
		} else {
			adapter.setData(cachedItems);
			adapter.notifyDataSetChanged();
		}
		String mSize = StorageUtil.formatSize(StorageUtil.getTotalSize());
		String sSize = StorageUtil.formatSize(StorageUtil.getAvailableSize());
		bottomText.setText(getString(R.string.space_left_total_text) + mSize + " / "
				+ getString(R.string.space_left_available_text) + sSize);

	}

	// ************************************************//

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_iv:
				onBackPressed();
				break;
			case R.id.title_options_fl:
				// Flips edit mode and redraws the rows to match.
				setEditMode(!editMode);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	// ************************************************//

	public void onEvent(CommEvent event) {
		// Only type 7 events are handled, by recounting the selection.
		switch (event.type) {
			case 7:
				updateDeleteCount();
				break;
			default:
				break;
		}
	}

	// ************************************************//

	private void setEditMode(boolean mode) {
		// An empty list forces the empty state, which also turns edit mode off, whatever mode was
		// asked for.
		if (cachedItems == null || cachedItems.size() == 0) {
			showEmptyState();
			return;
		}
		titleBar.getOptionsView().setVisibility(View.VISIBLE);

		editMode = mode;
		if (mode) {
			titleBar.getBackView().setVisibility(View.GONE);
			titleBar.setOptionsText(R.string.modify_error_cancel);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			titleBar.getBackView().setVisibility(View.VISIBLE);
			titleBar.setOptionsText(R.string.edit_text);
			bottomLayout.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the edit option and the bottom bar and clears editMode, so no edit session stays open
	 * on an empty list.
	 */
	final void showEmptyState() {
		emptyText.setVisibility(View.VISIBLE);
		listView.setLoadMoreState(3);

		editMode = false;
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getOptionsView().setVisibility(View.GONE);

		bottomLayout.setVisibility(View.GONE);
		bottomLine.setVisibility(View.GONE);
	}

	final void updateDeleteCount() {
		int num = 0;
		// split("#") on "a#b#c" gives three parts, and the count is the size of the list
		// CommUtils.toList makes of them; for 3, the button reads the delete text followed by
		// "(3)".
		if (!TextUtils.isEmpty(selectedIds)) {
			List list = CommUtils.toList(selectedIds.split("#"));
			if (list != null) {
				num = list.size();
			}
		}
		AppLog2.debug("showDeleteNum: " + num);
		if (num > 0) {
			bottomRightText.setText(getString(R.string.delete_str) + "(" + num + ")");
		} else {
			bottomRightText.setText(getString(R.string.delete_str));
		}

		// With every row selected, the left button offers cancel; with none, select all; for a
		// partial selection its label is left unchanged.
		if (num == cachedItems.size()) {
			bottomLeftText.setText(context.getString(R.string.modify_error_cancel));
		} else if (num == 0) {
			bottomLeftText.setText(context.getString(R.string.select_all_text));
		}
	}

	/**
	 * 按id查找列表位置，找不到返回-1
	 */
	static int findItemPosition(VideoCacheActivity activity, String id) {
		// Linear search in cachedItems order; null entries are skipped but still counted in the
		// position.
		if (activity.cachedItems != null && activity.cachedItems.size() > 0) {
			int position = 0;
			for (CacheItem item : (List<CacheItem>) activity.cachedItems) {
				if (item != null && item.getId().equals(id)) {
					return position;
				}
				position++;
			}
		}
		return -1;
	}

	/**
	 * 取可见条目的holder，不可见返回null
	 */
	static VideoCacheHolder findVisibleHolder(VideoCacheActivity activity, int position) {
		int firstVisiblePosition = activity.listView.getFirstVisiblePosition();
		int lastVisiblePosition = activity.listView.getLastVisiblePosition();
		// Header rows are added to get the ListView position; if that is on screen, the first
		// visible position is subtracted to index the child views. Example: no headers, position
		// 5, first visible 3 and last 8 give child index 2.
		int listPosition = activity.listView.getHeaderViewsCount() + position;
		if (listPosition <= lastVisiblePosition && listPosition >= firstVisiblePosition) {
			Object tag = activity.listView.getChildAt(listPosition - firstVisiblePosition).getTag();
			if (tag instanceof VideoCacheHolder) {
				return (VideoCacheHolder) tag;
			}
		}
		return null;
	}

	// ***********************************************//

	/**
	 * 开启Activity
	 */
	public static void start(Context context) {
		// A null context is ignored; a context that is not an Activity needs the new-task flag for
		// Android to start an activity from it.
		if (context != null) {
			Intent intent = new Intent(context, VideoCacheActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	// ***********************************************//

}
