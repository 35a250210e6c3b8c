/*
 * Shows shop notices of type "2". The list first shows recent notices read from the notify model,
 * then loadNotifies fetches a page of 20 and arms an 8-second timeout task. Tapping a notice marks
 * it read if it is unread, and for type "1005" sub type 1 it copies the notice's extra text to the
 * clipboard. Mark-read, delete, refresh and load-more results go to callback objects that receive
 * this activity. The static instance field lets only one such screen live at a time.
 * NotifyFlags.enabled is true only between onResume and onPause.
 */
package com.oblalio.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.util.TitleBarHelper;
import com.oblalio.notify.adapter.NotifyListAdapter;
import com.oblalio.notify.broadcast.NotifyBroadcast;
import com.oblalio.notify.center.NotifyFactory;
import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.notify.state.NotifyFlags;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.List;

public class ShopNotifyActivity extends BaseActivity implements NotifyListAdapter.NotifyHost {

	String type;
	private View topTitle;

	/**
	 * Holds the most recently created screen; a new one finishes the older one, so two copies
	 * never stack.
	 */
	private static ShopNotifyActivity instance;
	private TextView titleView;
	StatusView statusView;
	SwipeRefreshLayout refreshLayout;
	LoadingDialog headerView;
	NewMyListView listView;
	NotifyListAdapter adapter;

	List notifies;
	boolean loading;
	boolean reloading;
	private ShopNotifyTimeoutTask refreshTask;
	long lastRefreshTime;

	/** 是否能立即退出 */
	boolean canExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_notify_activity);
		if (instance != null) {
			instance.finish();
		}
		instance = this;

		// Type code sent with every fetch, mark-read and delete request; it matches the 2 passed
		// to getRecentNotifies.
		type = "2";

		topTitle = findViewById(R.id.notify_top_title);

		findViewById(R.id.title_back_iv).setOnClickListener(new ShopNotifyBackListener(this));

		findViewById(R.id.title_options_fl).setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.title_title_tv);
		titleView.setText(R.string.entry_tv2);

		statusView = (StatusView) findViewById(R.id.sna_sv);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);

		statusView.setRetryListener(new ShopNotifyRetryListener(this));
		statusView.setRecommendListener(new ShopNotifyEmptyListener(this));

		notifies = NotifyFactory.getNotifyModel().getRecentNotifies(mActivity, 2);

		listView = (NewMyListView) findViewById(R.id.notify_list_ls);
		listView.setSelectorColor(this.getResources().getColor(R.color.transparent));
		adapter = new NotifyListAdapter(this, this, notifies);
		listView.bindAdapter(adapter);
		// One task is reused for every load. loadNotifies removes it before posting it again, so
		// only one timeout is pending at a time.
		refreshTask = new ShopNotifyTimeoutTask(this, (byte) 0);

		// 移除listview底部
		listView.setLoadMoreEnabled(false);

		refreshLayout.setOnRefreshListener(new ShopNotifyRefreshListener(this), "");
		listView.setOnPullListener(new ShopNotifyLoadMoreListener(this));
		listView.setProgressViews((ProgressBar) this.findViewById(R.id.title_title_progressBar), titleView, getString(R.string.entry_tv2));

		// The load-more state compares the cached count with the page size of 20. With none, the
		// loading view shows and the list is hidden; 12 sets state 2; 20 or more sets state 1.
		if (this.notifies.size() == 0) {
			statusView.showLoading();
			listView.setVisibility(View.GONE);
		} else if (this.notifies.size() < 20) {
			listView.setLoadMoreState(2);
		} else {
			listView.setLoadMoreState(1);
		}

		// 判断处理 标题栏位置
		TitleBarHelper.adjust(getApplicationContext(), topTitle, listView);

		// A since id of 0 fetches from the newest notice, even when cached notices are already on
		// screen.
		loadNotifies(0, false);

		// Sent with an empty intent under the red-point action once the list is set up.
		NotifyBroadcast.send(mActivity, new Intent(), "com.oblalio.group.dd.weme_receiver_action_notify_red_point");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notices arriving while the list is shown are seen at once and not counted as unread.
		NotifyFlags.enabled = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so the flag stays on only while this screen is in the foreground.
		NotifyFlags.enabled = false;
	}

	/**
	 * Synchronized and guarded by loading, so only one fetch runs at a time. Nothing in this
	 * method clears loading, so later calls do nothing until something else resets it. A since id
	 * of 0 also scrolls the list to the top. The timeout task gets the same start time that is
	 * stored in lastRefreshTime.
	 */
	public final synchronized void loadNotifies(long sinceId, boolean more) {
		if (!loading) {
			this.loading = true;
			if (sinceId == 0 && listView.getFirstVisiblePosition() != 0) {
				listView.setSelection(0);
			}
			NotifyFactory.getNotifyManager().fetchNotifies(mActivity, String.valueOf(sinceId), 20, type, new ShopNotifyLoadCallback(this, sinceId, more));
			listView.removeCallbacks(refreshTask);
			lastRefreshTime = System.currentTimeMillis();
			refreshTask.startTime = lastRefreshTime;
			listView.postDelayed(refreshTask, 8000L);
		}
	}

	@Override
	public final void onNotifyClick(NotifyInfo notify) {
		if (notify == null) {
			AppLog.logInfo("Breeze", "process notify click error", "notify is null");
		} else {
			// Only a notice with read status "0" sends a mark-read request; the copy action below
			// runs whatever the status.
			if ("0".equals(notify.getReadStatus())) {
				markRead(notify.getNotifyId());
			}
			if ("1005".equals(notify.getType())) {
				// 复制
				if (1 == notify.getSubType()) {
					CommonUtils.copyToClipboard(mActivity, notify.getExtra());
					ToastDialogs.showToast(mActivity, mActivity.getString(R.string.notify_btn_extra_copied));

				} else {
					AppLog.logInfo("Breeze", "process 1005 sub type error", "unknow subtype=" + notify.getSubType());
				}
			} else {
				AppLog.logInfo("Breeze", "process notify click error", "unknow notify type=" + notify.getType());
			}
		}
	}

	/**
	 * Sends the request with the same type as the fetch; the callback is built with the notice id
	 * as well as this activity.
	 */
	public final synchronized void markRead(final String notifyId) {
		NotifyFactory.getNotifyManager().requestMarkRead(mActivity, notifyId, type, new ShopNotifyMarkReadCallback(this, notifyId));
	}

	@Override
	public final void removeNotify(String notifyId) {
		NotifyFactory.getNotifyManager().requestDelete(mActivity, notifyId, type, new ShopNotifyDeleteCallback(this, notifyId));
	}

	@Override
	public void onBackPressed() {
		// When canExit is true, the screen finishes directly instead of running the default back
		// handling.
		if (canExit) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
