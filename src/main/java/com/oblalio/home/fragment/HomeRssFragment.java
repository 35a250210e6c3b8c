/*
 * Shows the feed of followed creators. On view creation, cached RssData fills the header and the
 * list, then requestServerData fetches page 1 through CountFormatter.requestRssList;
 * RequestCallback writes the result back into homeData, items, page and the status flags. The
 * static strings selectedIds and selectedIdsSnapshot hold follower IDs, each wrapped as ",id,", so
 * a contains check for ",12," cannot match ",123,". They are rebuilt from homeData's upers and
 * changed by FollowEvent. EventBus also delivers HeightHolder (scroll to top) and CommEvent (clear
 * an update mark). A broadcast receiver, present from onAttach to onDetach, refetches on reconnect
 * when the list has nothing real. Adapter changes that arrive while the fragment is not resumed
 * wait in pendingRefresh until onResume.
 */
package com.oblalio.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.event.CommEvent;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.model.item.EmptyItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.HeightHolder;
import com.oblalio.home.PositionCallback;
import com.oblalio.home.adapter.RssAdapter;
import com.oblalio.home.model.RssData;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.home.holder.RssUperHeadHolder;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页面容器
 */
public final class HomeRssFragment extends BaseHomeTabFragment {

	/**
	 * 已关注列表
	 */
	public static String		selectedIds				= "";
	/**
	 * 初始关注列表快照
	 */
	public static String		selectedIdsSnapshot	= "";

	/**
	 * 页面数据监听器
	 */
	private PositionCallback	activityListener;

	// 高度缓存
	private ParcelableSparseIntArray	heightCache				= new ParcelableSparseIntArray();

	// 关注组件
	NewMyListView							listView;

	// 下拉刷新
	SwipeRefreshLayout					refreshLayout;

	// 数据适配
	RssAdapter								adapter;

	// 关注头部显示信息
	RssUperHeadHolder					headerHolder;

	// 关注页面数据模型
	RssData									homeData;

	/**
	 * Backs the adapter; with no data it holds only emptyItem, which NetworkReceiver and
	 * RequestCallback treat as an empty list.
	 */
	List										items;

	// 是否有缓存数据
	boolean									hasCache;

	/**
	 * 是否正在请求服务器数据
	 */
	boolean									loading;

	// 是否加载数据异常
	boolean									loadError;

	// 占位数据
	EmptyItem								emptyItem				= new EmptyItem();

	// 页面状态
	private StatusView					statusView;

	// 当前页码
	int										page						= 1;

	// context
	private Context							mContext;

	// 是否已注册列表网络监听
	private boolean							listAttached		= false;

	/**
	 * Set by FollowEvent while not resumed; onResume consumes it and then redraws the list.
	 */
	private boolean							pendingRefresh	= false;

	/**
	 * True from onResume until onStop; onPause leaves it unchanged.
	 */
	private boolean							resumed     = false;

	// ///////// 网络监听相关 ///////////////

	private BroadcastReceiver			networkReceiver	= new NetworkReceiver(this);

	/**
	 * 创建后绑定EventBus
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Restores the height cache saved in onSaveInstanceState under the same key.
		if (null != savedInstanceState && savedInstanceState.containsKey("com.oblalio.home.HomePageFragment.KEY_HEIGHTS")) {
			heightCache = savedInstanceState.getParcelable("com.oblalio.home.HomePageFragment.KEY_HEIGHTS");
		}

		// The application context is used for cache reads, cache writes and requests.
		mContext = getActivity().getApplicationContext();
		View mainView = inflater.inflate(R.layout.home_rss_fragment, container, false);

		listView = (NewMyListView) mainView.findViewById(R.id.id_home_page_list);
		refreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.refresh_container);

		refreshLayout.setScaleEnabled(true);
		refreshLayout.setColorSchemeResources(new int[] { R.color.color_ff6e53 });
		refreshLayout.resetProgressPosition();
		// Places the progress circle below the title bar and status bar: its own diameter plus the
		// title bar height plus BaseActivity.statusBarHeight.
		refreshLayout.setProgressOffset(refreshLayout.getProgressCircleDiameter() + getResources().getDimensionPixelOffset(R.dimen.home_header_titlebar_height) + BaseActivity.statusBarHeight);

		headerHolder = new RssUperHeadHolder(getActivity());

		listView.addHeaderView(headerHolder.getHeadView());
		listView.registerNetworkReceiver(getActivity());
		// Recorded so that onDestroyView unregisters the list's receiver only after it has been
		// registered.
		listAttached = true;

		listView.setMoreBackground(R.color.color_f1f1f1);

		statusView = (StatusView) mainView.findViewById(R.id.loading_status_view);
		statusView.setContentView(listView);
		statusView.useRssEmptyLayout();
		statusView.setRetryListener(new HomeRssRetryClickListener(this));
		statusView.setNetworkListener(new HomeRssReloadClickListener(this));
		listView.setOnPullListener(new HomeRssScrollListener(this));

		HomeRssRefreshListener refreshListener = new HomeRssRefreshListener(this);
		String source = AppConfig.refreshSource;
		refreshLayout.setOnRefreshListener(refreshListener);

		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView.setHeaderEnabled(true);
		listView.setLoadMoreState(3);

		homeData = CountFormatter.loadRssCache(mContext);

		// The cache counts only when it lists at least one uper; only then are its items shown.
		if (null != homeData && null != homeData.getUpers() && homeData.getUpers().size() > 0) {
			hasCache = true;
			items = homeData.getItems();
		} else {
			hasCache = false;
		}
		// With no items, the list gets a single emptyItem placeholder instead of staying empty.
		if (null == items) {
			items = new ArrayList();
			items.add(emptyItem);
		}
		adapter = new RssAdapter(getActivity(), items);
		listView.bindAdapter(adapter);
		listView.setHeaderEnabled(false);

		headerHolder.bindData(homeData.getUpers(), homeData.getHeaderData());

		// 重建列表
		rebuildSelectedIds();

		boolean cached = hasCache;
		// Always fetches a fresh first page after the cache is on screen.
		requestServerData();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// activityListener stays null unless the host activity implements PositionCallback;
		// loadMore checks for that.
		if (activity instanceof PositionCallback) {
			activityListener = (PositionCallback) activity;
		}

		// 注册网络监听
		if (networkReceiver != null) {
			// Registered here and unregistered in onDetach, so the receiver lives as long as the
			// fragment is attached.
			IntentFilter filter = new IntentFilter("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST");
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			getActivity().registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activityListener = null;
		if (networkReceiver != null) {
			getActivity().unregisterReceiver(networkReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unregister receiver

		if (getActivity() != null && listAttached) {
			listView.unregisterNetworkReceiver(getActivity());
		}

		// unregister eventbus
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		
		// Applies a follow change that arrived while the fragment was not resumed.
		if (pendingRefresh) {
			pendingRefresh = false;
			showStatusView(4);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLog2.info("onStop");
		resumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	void requestServerData() {
		AppLog2.info("HomeRSSFragment requestServerData");
		if (!loading) {
			// 网络不可用
			if (!CommonUtils.isNetworkConnected(this.getActivity())) {
				// Offline: cached content stays on screen, the no-network state appears only
				// without a cache, and the spinner stops because no callback will follow.
				listView.resetLoadingState();
				if (!hasCache) {
					showStatusView(3);
				}
				refreshLayout.setRefreshing(false);
			} else {
				listView.setLoadMoreState(3);
				if (!hasCache) {
					showStatusView(0);
				}
				// This method only ever requests page 1; RequestCallback advances page after a
				// success.
				page = 1;
				loading = true;
				CountFormatter.requestRssList(mContext, page, new RequestCallback(this));
			}
		}
	}
	
	final void showStatusView(int status) {
		AppLog2.info("HomeRSSFragment showStatusView: " + status);
		// Codes: 0 loading, 1 empty, 2 failed, 3 no network, 4 content. Any other code hides the
		// list and shows the status view without changing what it displays.
		if (status == 4) {
			refreshLayout.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);

		}
		switch (status) {
		case 0:
			statusView.showLoading();
			break;
		case 1:
			statusView.showEmpty();
			break;
		case 2:
			statusView.showLoadFailed();
			break;
		case 3:
			statusView.showNoNetwork();
			break;
		case 4:
			statusView.showContent();
			break;
		}
	}
	
	public void onEvent(HeightHolder holder) {
		// A HeightHolder with value 0 scrolls the list to the top and resets its loading state,
		// but only while the view exists.
		if (0 == holder.value && null != listView) {
			getActivity();
			MessageTextUtils.scrollToTop(listView);
			listView.resetLoadingState();
		}
	}
	
	public void onEvent(CommEvent event) {
		// For a type 1 event, clears the update mark on the uper whose ID matches and stops at the
		// first match; the header is rebound only if the mark was actually set.
		if (event.type == 1 && null != homeData && null != homeData.getUpers() && homeData.getUpers().size() > 0) {
			int index = 0;
			for (UserInfo data : (List<UserInfo>) homeData.getUpers()) {
				if (data.getId().equals(event.id)) {
					if (((UserInfo) homeData.getUpers().get(index)).hasUpdate()) {
						((UserInfo) homeData.getUpers().get(index)).setHasUpdate(false);
						headerHolder.bindData(homeData.getUpers(), homeData.getHeaderData());
					}
					break;
				}
				index++;
			}
		}
	}
	
	public void onEvent(FollowEvent event) {
		// Type 3 carries a Boolean value, the new followed state. The ID always leaves the
		// snapshot. For example, with selectedIds ",7,,9,", following 12 gives ",7,,9,,12," and
		// unfollowing 9 gives ",7,".
		if (event.type == 3) {
			String id = event.id;
			boolean selected = (Boolean) event.value;
			if (selectedIdsSnapshot.contains("," + id + ",")) {
				selectedIdsSnapshot = selectedIdsSnapshot.replace("," + id + ",", "");
			}
			if (selected) {
				selectedIds += "," + id + ",";
			} else {
				selectedIds = selectedIds.replace("," + id + ",", "");
			}
			
			// Redraws now if resumed; otherwise the redraw waits for onResume.
			if (resumed) {
				adapter.notifyDataSetChanged();
			} else {
				pendingRefresh = true;
			}
		}
	}
	
	/**
	 * Resets both strings and fills them from the upers in order, so after a rebuild they are
	 * equal. For example, upers 3 and 8 give ",3,,8,".
	 */
	final void rebuildSelectedIds() {
		// 重建列表
		selectedIds = "";
		selectedIdsSnapshot = "";
		if (null != homeData.getUpers() && homeData.getUpers().size() > 0) {
			for (UserInfo info : (List<UserInfo>) this.homeData.getUpers()) {
				selectedIds += "," + info.getId() + ",";
				HomeRssFragment.selectedIdsSnapshot += "," + info.getId() + ",";
			}
		}
	}

	/**
	 * Acts only when homeData reports a positive new count and the network is up. It reports
	 * position (2, 0) to the activity, then clears the count and writes the cache, so a cached
	 * count does not come back.
	 */
	public void loadMore() {

		// 首先执行加载条件判断
		if (this.homeData != null && this.homeData.getNewCount() > 0) {
			// 网络不可用 不执行加载
			if (!CommonUtils.isNetworkConnected(mContext)) {
				return;
			}

			if (activityListener != null) {
				activityListener.onPositionChanged(2, 0);
			}

			this.homeData.clearNewCount();
			CountFormatter.saveRssCache(mContext, homeData.getCacheData());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onCreateView restores.
		outState.putParcelable("com.oblalio.home.HomePageFragment.KEY_HEIGHTS", heightCache);
	}

	@Override
	public int getTabType() {
		return R.id.id_home_page_list;
	}

	@Override
	public int getTitleResId() {
		return R.string.page_title_uper;
	}

	@Override
	public int getNormalIconResId() {
		return 0;
	}

	@Override
	public int getEssenceCount() {
		return 0;
	}

	@Override
	public int getRewardCount() {
		return 0;
	}

	@Override
	public int getOfferRewardCount() {
		return 0;
	}

	@Override
	public ListView getListView() {
		return this.listView;
	}

}
