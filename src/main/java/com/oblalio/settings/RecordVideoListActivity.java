/*
 * Lists the watch history. A signed-in user pages through the server by watch time, while a guest
 * (empty user id) pages through locally stored records, loaded by RecordPageLoadTask. reloadData
 * starts the first load and puts the status view into its loading state. finishLoading,
 * updateListView and onLocalPageLoaded then settle the refresh spinner, the load-more footer and
 * the empty or content view. A play-time broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. Clearing empties the shown list, the in-memory local records and the
 * database together.
 */
package com.oblalio.settings;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.adapter.VideoRecordAdapter;
import com.oblalio.settings.db.VideoRecordDao;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch history: server pages for a signed-in user, pages of the local records for a guest.
 */
public class RecordVideoListActivity extends BaseActivity {

	/** How many records the one-time sync of a signed-in user fetches. */
	private static final int SYNC_LIMIT = 200;

	Context context;
	String userId;
	/**
	 * Handed to the adapter at creation; the server paging cursor is read from its last item.
	 */
	List<GameVideoItem> videoList = new ArrayList<GameVideoItem>();
	List<GameVideoItem> localVideos = new ArrayList<GameVideoItem>();
	/**
	 * Page counter for the local records, reset to 1 whenever a guest reloads.
	 */
	int pageIndex = 1;
	int localPageSize = 20;
	int pageSize = 20;
	boolean hasMore;
	boolean loadingLocal;
	NewMyListView listView;
	StatusView errorView;
	SwipeRefreshLayout refreshView;
	VideoRecordAdapter videoAdapter;
	private LoadingDialog progressDialog;
	private VideoPlayTimeReceiver playTimeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_video_list_activity);
		context = this;
		userId = UserInfo.getUserId(this);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.look_video_record);
		findViewById(R.id.title_back_iv).setOnClickListener(new BackClickListener(this));
		TextView clearText = (TextView) findViewById(R.id.title_options_tv);
		clearText.setText(R.string.modify_clear_text);
		findViewById(R.id.title_options_fl).setOnClickListener(new ClearRecordClickListener(this));
		refreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
		listView = (NewMyListView) findViewById(R.id.id_newmylist);
		errorView = (StatusView) findViewById(R.id.loading_status_view);
		errorView.setContentView(refreshView);
		errorView.setRetryListener(new ReloadClickListener(this));
		errorView.setNetworkListener(new ReloadButtonClickListener(this));
		videoAdapter = new VideoRecordAdapter(this, videoList, 1);
		listView.bindAdapter(videoAdapter);
		listView.setOnPullListener(new LoadMoreScrollListener(this));
		refreshView.setOnRefreshListener(new RefreshCallback(this));
		// Guests have no server history to refresh from.
		refreshView.setEnabled(!TextUtils.isEmpty(userId));
		playTimeReceiver = new VideoPlayTimeReceiver(this);
		// Registered before the first load so play-time broadcasts are received from the start.
		// onDestroy unregisters it, and unregistering a receiver that was never registered would
		// throw.
		registerReceiver(playTimeReceiver, new IntentFilter(ReceiverRegistry.ACTION_UPDATE_PLAY_TIME));
		reloadData(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(playTimeReceiver);
		// Releases the loading dialog, if one was ever made, so it does not outlive the activity.
		dismissProgressDialog(this);
		super.onDestroy();
	}

	final void loadLocalPage() {
		new RecordPageLoadTask(this).execute();
	}

	final void saveVideoRecords(List<GameVideoItem> records) {
		VideoRecordDao.save(context, records);
	}

	final void showEmptyView() {
		errorView.setVisibility(View.VISIBLE);
		errorView.showEmpty();
		listView.setLoadMoreState(3);
	}

	static void showProgressDialog(RecordVideoListActivity activity) {
		if (activity.progressDialog == null) {
			// Created on first use and reused on later calls.
			activity.progressDialog = new LoadingDialog(activity, (byte) 0);
		}
		activity.progressDialog.show("");
	}

	static void dismissProgressDialog(RecordVideoListActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.release();
		}
	}

	/** Empties the list, the local records and the screen. */
	static void clearVideoList(RecordVideoListActivity activity) {
		activity.videoList.clear();
		activity.localVideos.clear();
		// Also wipes the stored records, so a guest's history stays gone after a restart.
		VideoRecordDao.clear(activity.context);
		// No pages remain after a clear, so finishLoading will not offer to load more.
		activity.hasMore = false;
		activity.videoAdapter.notifyDataSetChanged();
		activity.showEmptyView();
	}

	/** A page of the signed-in user's history; a refresh starts again from the newest record. */
	static void loadServerData(RecordVideoListActivity activity, boolean refresh) {
		String viewTime = "0";
		if (!refresh && !activity.videoList.isEmpty()) {
			// Cursor paging: the next page is requested from the watch time of the last shown
			// item, while "0" requests from the start. For example, if the last item was watched
			// at 1500, viewTime is "1500".
			viewTime = String.valueOf(activity.videoList.get(activity.videoList.size() - 1).getWatchTime());
		}
		UserApi.getInstance().getViewHistory(activity.context, activity.pageSize, viewTime,
				new RecordPageCallback(activity, refresh));
	}

	static void updateListView(RecordVideoListActivity activity) {
		if (!activity.videoList.isEmpty()) {
			activity.errorView.showContent();
		}
	}

	static void finishLoading(RecordVideoListActivity activity) {
		activity.refreshView.setRefreshing(false);
		// With more pages the footer gets state 3. With no more pages and some items it gets 2. An
		// empty list gets 3 whatever hasMore says.
		activity.listView.setLoadMoreState(activity.hasMore || activity.videoList.isEmpty() ? 3 : 2);
	}

	static void onLocalPageLoaded(RecordVideoListActivity activity) {
		if (activity.videoList.isEmpty()) {
			activity.showEmptyView();
		}
	}

	/** The first load: the server for a signed-in user, the local records for a guest. */
	static void reloadData(RecordVideoListActivity activity) {
		activity.errorView.setVisibility(View.VISIBLE);
		activity.errorView.showLoading();
		// Guests start over from page 1 with both lists empty and never touch the network.
		if (TextUtils.isEmpty(activity.userId)) {
			activity.pageIndex = 1;
			activity.videoList.clear();
			activity.localVideos.clear();
			activity.loadLocalPage();
			return;
		}
		if (!CommonUtils.isNetworkConnected(activity.context)) {
			activity.errorView.showNoNetwork();
			return;
		}
		// The one-time sync of up to SYNC_LIMIT records runs on every reload until this preference
		// reads "ok". It is sent alongside the first page request below, not before it.
		if (!"ok".equals(PrefUtil.getString(activity.context, "recorde_video_key_data"))) {
			UserApi.getInstance().getViewHistory(activity.context, SYNC_LIMIT, "0", new RecordListLoadCallback(activity));
		}
		loadServerData(activity, true);
	}
}
