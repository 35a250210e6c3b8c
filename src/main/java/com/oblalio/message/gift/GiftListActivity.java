/*
 * Lists gifts: all cached gifts, or only the user's gifts in one channel when a channel id is
 * passed. The cached list is shown at once. The adapter wraps the same gifts list, so loads and
 * EventBus handlers change what is shown by editing that list and notifying the adapter.
 * appendGifts merges a loaded page by uuid. A SettingsEvent of type 3 copies a gift's progress
 * into its row, and a MessageEvent of type 6 removes a gift by uuid.
 */
package com.oblalio.message.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.db.GiftDao;
import com.oblalio.group.dd.R;
import com.oblalio.group.groupinfo.GroupLoader;
import com.oblalio.message.gift.adapter.GiftListAdapter;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity {

	Activity activity;

	private View titleLayout;// 标题控件布局
	private View backView;// 返回按钮
	private TextView titleText;// 标题控件
	private ProgressBar titleProgress;// 标题控件----显示进度条
	private View optionsView;// 右上角控件布局
	private TextView optionsText;// 右上角按钮

	SwipeRefreshLayout refreshLayout;// 下拉刷新布局
	StatusView statusView;//loading状态
	NewMyListView listView;//礼包列表
	GiftListAdapter adapter;

	/**
	 * An empty or null value means every cached gift is listed and the request has no channel
	 * filter from this page.
	 */
	String channelId;// 频道ID
	private String serverId;//服务器ID
	/**
	 * The page number starts at 1 and each request asks for 50 items; loadGifts sends both as they
	 * stand.
	 */
	int pageNo = 1;
	int pageSize = 50;
	/**
	 * Set at the start of every loadGifts call, including the offline return, and cleared in
	 * finishPage.
	 */
	boolean isLoading = false; // 是否正在加载数据
	/**
	 * True when no cached gift existed at start; it decides whether the status view replaces the
	 * list.
	 */
	boolean isEmpty;

	private int enterType;//从哪进入

	/**
	 * Shared with the adapter, so any change here appears after notifyDataSetChanged.
	 */
	List gifts = new ArrayList();
	boolean canLoadMore = false;
	boolean pendingRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.gift_list_activity);
		//从通知或Channel进入的时候可能带有channelId
		if (getIntent().getExtras() != null) {
			channelId = getIntent().getExtras().getString("channel_id", "");
			serverId = getIntent().getExtras().getString("server_id", "");
			enterType = getIntent().getExtras().getInt("enter_rype",2);
		}
		if (TextUtils.isEmpty(channelId)) {//从通知进入
			gifts.addAll(GiftDao.findAllGifts(activity));
		}else {
			gifts.addAll(GiftDao.findUserGiftsInChannel(activity, channelId));
		}

		if (gifts.size() > 0) {
			isEmpty = false;
		}else {
			isEmpty = true;
		}
		
		titleLayout = findViewById(R.id.gift_list_title_layout);
		backView = findViewById(R.id.title_back_iv);
		titleText = (TextView) findViewById(R.id.title_title_tv);
		titleProgress = (ProgressBar) findViewById(R.id.title_title_progressBar);
		optionsView = findViewById(R.id.title_options_fl);
		optionsText = (TextView) findViewById(R.id.title_options_tv);
		statusView = (StatusView) findViewById(R.id.giftlist_loading_status_view);
		listView = (NewMyListView) findViewById(R.id.id_lv_gift_list);
		listView.setHeaderEnabled(false);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
		MessageTextUtils.bindScrollToTop(activity, titleLayout, listView);

		backView.setOnClickListener(new GiftListBackClickListener(this));
		statusView.setRetryListener(new GiftListRetryClickListener(this));
		statusView.setNetworkListener(new GiftListReloadClickListener(this));
		refreshLayout.setOnRefreshListener(new GiftListRefreshListener(this));
		listView.setOnPullListener(new GiftListPullListener(this));
		optionsView.setOnClickListener(new GiftListSearchClickListener(this));

		titleText.setText(R.string.gift_list_title_name_txt);
		optionsView.setBackgroundColor(getResources().getColor(R.color.transparent));
		optionsText.setBackgroundResource(R.drawable.home_titlebar_search_icon_bg);
		
		if (isEmpty) {
			listView.setVisibility(View.GONE);
			showStatus(1);
		}else {
			listView.setVisibility(View.VISIBLE);
			listView.setLoadMoreState(3);//准备就绪
		}
		adapter = new GiftListAdapter(activity, gifts);
		listView.bindAdapter(adapter);
		listView.setProgressViews(titleProgress, titleText, activity.getResources().getString(R.string.gift_list_title_name_txt));
		loadGifts();
		// Registration happens after the adapter exists because both onEvent handlers notify it.
		EventBus.getDefault().register(this);
	}

	// 加载礼包列表
	final void loadGifts() {
		isLoading = true;
		// Offline, load-more is turned off and the title progress is hidden. If the list is empty,
		// the no-network state appears; nothing retries automatically.
		if (!CommUtils.checkNetworkAvailable(activity)) {
			canLoadMore = false;
			listView.hideProgress();
			if (isEmpty) {
				showStatus(2);
			}
			return;
		}
		refreshLayout.setRefreshing(true);
		GroupLoader.loadGroupMessages(activity, channelId, serverId, pageNo, pageSize,new GiftListLoadCallback(this));
	}

	// 追加新加载的礼包，列表中已存在的跳过
	final void appendGifts(List newGifts) {
		// Each new gift is compared by uuid against every gift already listed. For example, with A
		// and B listed and B and C loaded, only C is appended. Duplicates within the new page
		// itself are all kept, and with an empty list the whole page is added unchanged.
		if (gifts.size() > 0) {
			List notExists = new ArrayList();
			for (int i = 0; i < newGifts.size(); i++) {
				ReplyMessage message = (ReplyMessage) newGifts.get(i);
				boolean exists = false;
				for (int k = 0; k < gifts.size(); k++) {
					if (((ReplyMessage) gifts.get(k)).getUuid().equals(message.getUuid())) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					notExists.add(message);
				}
			}
			gifts.addAll(notExists);
			return;
		}
		gifts.addAll(newGifts);
	}

	/**
	 * 为指定位置的礼包发送请求
	 * 
	 * @param position
	 */
	public final void quitGift(int position) {
		// position must be a valid index into gifts; the reply goes to GiftQuitCallback.
		if (!RequestUtils.checkNetwork(activity)) {
			return;
		}
		MessageTextUtils.reset();
		GroupLoader.sendGiftMessage(activity,(ReplyMessage) gifts.get(position), new GiftQuitCallback(this));
	}

	// 个人礼包状态变化===刷新列表
	public void onEvent(SettingsEvent event) {
		if (event == null) {
			return;
		}
		// For type 3, the gift with the matching uuid takes the event gift's progress. The adapter
		// is notified even when no row matched.
		if (event.getType() == 3) {
			for (int i = 0; i < gifts.size(); i++) {
				ReplyMessage message = (ReplyMessage) gifts.get(i);
				if (message.getUuid().equals(event.getGift().getUuid())) {
					message.setProgress(event.getGift().getProgress());
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	// 礼包不可查看===从列表删除该礼包
	public void onEvent(MessageEvent event) {
		if (event == null) {
			return;
		}
		// Type 6 carries the gift uuid as its data, as posted by GiftDetailCallback; only the
		// first match is removed.
		if (event.getType() == 6) {
			String defName = (String) event.getData();
			for (int i = 0; i < gifts.size(); i++) {
				ReplyMessage message = (ReplyMessage) gifts.get(i);
				if (message.getUuid().equals(defName)) {
					gifts.remove(i);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 显示loading等状态
	final void showStatus(int status) {
		// Uses the same status codes as the detail page: 1 loading, 2 no network, 3 load failed, 4
		// empty.
		statusView.setVisibility(View.VISIBLE);
		switch (status) {
		case 1:
			statusView.showLoading();
			break;
		case 2:
			statusView.showNoNetwork();
			break;
		case 3:
			statusView.showLoadFailed();
			break;
		case 4:
			statusView.showEmpty();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, and opens the home page first when
		// CommUtils.enabled is false.
		finishPage();
     }

	final void finishPage() {
		if (!CommUtils.enabled) {
			AppNavigator.openHome(activity);
		}
		isLoading = false;
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child page reporting RESULT_OK triggers a reload with the current pageNo.
		if (resultCode == RESULT_OK) {
			loadGifts();
		}
	}

}
