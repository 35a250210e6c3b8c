/*
 * Shows a paged list of games inside a tab. When the activity is created and the user is logged
 * in, it binds the cached first page, then requests page 1 from CountFormatter.requestGameList
 * with a GameListPageCallback, which reaches back through the static helpers clearLoading,
 * markHasData and showStatus. showStatusView switches between the refreshable list and a
 * StatusView using codes 0 loading, 1 empty, 2 failed, 3 no network, 4 content and 5 not logged
 * in. The loading flag keeps requests from overlapping. needRefresh, set by an offline refresh
 * while data is on screen or by markNeedRefresh, lets refreshIfNeeded reload the list from
 * onResume or onTabShown.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.AppConfig;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.TabInfo;
import com.oblalio.home.adapter.GameAdapter;
import com.oblalio.game.data.model.GameList;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class GameListFragment extends BaseFragment implements TabInfo {

	private StatusView	statusView;
	// 加载组件
	NewMyListView			listView;
	GameAdapter				adapter;
	Activity					activity;
	// 下拉刷新
	SwipeRefreshLayout	refreshLayout;

	/**
	 * The 1-based page sent with each request; every refresh resets it to 1.
	 */
	int							page							= 1;
	/**
	 * Each request asks for 12 games.
	 */
	private int					pageSize						= 12;

	List							games							= new ArrayList();

	// 是否拥有缓存数据
	boolean						hasData						= false;

	/** 是否正在加载数据 */
	boolean						loading						= false;

	boolean						pendingRefresh				= false;
	
	boolean						needRefresh					= false;

	boolean						hasMore						= false;
	/**
	 * Set true again at registration and false after unregistering, so onDestroy unregisters at
	 * most once.
	 */
	private boolean				receiverRegistered		= true;
	private String				emptyTip						= "";

	/**
	 * 广播监听
	 */
	private BroadcastReceiver	receiver						= new GameListReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.home_game_filter_fragment, container, false);

		statusView = (StatusView) mainView.findViewById(R.id.gamelist_loading_status_view);
		listView = (NewMyListView) mainView.findViewById(R.id.id_lv_game_download_list);
		refreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.refresh_container);

		this.statusView.setRetryListener(new GameListRetryClickListener(this));
		statusView.setNetworkListener(new NetworkRetryClickListener(this));
		statusView.setRecommendListener(new EventClickListener(this));

		GameListRefreshListener refreshListener = new GameListRefreshListener(this);
		String source = AppConfig.refreshSource;
		refreshLayout.setOnRefreshListener(refreshListener);

		this.listView.setOnPullListener(new GameListScrollListener(this));

		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = this.getActivity();
		
		// The login click handler is attached only when logged out, the same case in which status
		// 5 is shown below.
		if(!LoginStateUtil.isLoggedIn(getContext())){
			statusView.setLoginListener(new GameListLoginClickListener(this));
		}
		emptyTip = getContext().getString(R.string.rss_game_empty_tips);
		// The adapter is created once and survives view recreation; each new list view is set up
		// and bound to it.
		if (adapter == null) {
			adapter = new GameAdapter(activity, games, 1);
		}
		refreshLayout.setScaleEnabled(true);
		refreshLayout.setColorSchemeResources(new int[] { R.color.color_ff6e53 });
		refreshLayout.resetProgressPosition();
		listView.addHeaderView(MessageTextUtils.createSpaceView(getContext(), CommonUtils.dpToPx(getContext(), 4.0F), R.color.white));
		listView.bindAdapter(adapter);
		listView.setHeaderEnabled(false);
		listView.setLoadMoreEnabled(true);
		listView.setLoadMoreState(3);
		if (null != listView) {
			listView.registerNetworkReceiver(activity);
		}
		// The cache is bound before the network request so that hasData already reflects it: with
		// cached games the list stays visible and no full-screen loading state appears.
		if(LoginStateUtil.isLoggedIn(getContext())) {
			loadData();
			bindData();
			this.loadGames(true);
		} else {
			showStatusView(5);
		}
		if (receiver != null) {
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST");
			this.getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when this list is the page actually on screen: home page 2, game page 0,
		// and HomeTabFragment's tab 1, which is this fragment's index there.
		if (HomeActivity.currentPage == 2 && HomeGameFragment.selectedPage == 0 && HomeTabFragment.selectedTab == 1) {
			refreshIfNeeded();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != listView) {
			listView.unregisterNetworkReceiver(activity);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null && receiverRegistered) {
			this.getActivity().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Reads the cached first page.
	 */
	final void loadData() {
		GameList data = CountFormatter.loadGameCache(getContext());
		
		if(null != data) {
			// This swaps the reference, so the adapter built earlier in onActivityCreated still
			// holds the old list until bindData passes the new one through setGames.
			games = data.getGames();
		}
		
		// Keeps games non-null so that bindData's isEmpty call and refreshIfNeeded's size check
		// never see null.
		if (null == games) {
			games = new ArrayList();
		}
	}

	/**
	 * Shows the cached games, or the loading state when there are none.
	 */
	final void bindData() {
		// hasData decides how later offline or failed loads behave: with data they keep the list,
		// without it they show a full-screen state.
		hasData = !games.isEmpty();
		
		if(hasData) {
			showStatusView(4);
			if (adapter != null) {
				adapter.setGames(games);
				adapter.notifyDataSetChanged();
			}
		} else {
			showStatusView(0);
		}
	}

	/**
	 * Static accessors for the request callback and listener objects in this package, which change
	 * fragment state through them.
	 */
	static void clearLoading(GameListFragment owner) {
		owner.loading = false;
	}

	static void markHasData(GameListFragment owner) {
		owner.hasData = true;
	}

	static void showStatus(GameListFragment owner, int status) {
		owner.showStatusView(status);
	}

	/**
	 * 加载游戏数据
	 */
	protected void loadGames(final boolean refresh) {
		// Calls made while a request is running are dropped, and a logged-out user gets no request
		// at all.
		if (!this.loading) {
			if (!LoginStateUtil.isLoggedIn(getContext())) {
				return;
			}
			if (!CommonUtils.isNetworkConnected(this.getActivity())) {
				// An offline refresh keeps any games on screen and sets needRefresh so a later
				// refreshIfNeeded retries; with nothing shown it switches to the no-network state.
				if (refresh) {
					this.loading = false;
					listView.resetLoadingState();
					if (!hasData) {
						showStatusView(3);
					} else {
						// 无网络 重连后刷新
						needRefresh = true;
					}
				} else {
					this.loading = false;
				}
				// Both offline branches stop the pull spinner, because no callback will arrive to
				// stop it.
				this.refreshLayout.setRefreshing(false);
			} else {
				if (refresh) {
					this.loading = true;
					if (!hasData) {
						showStatusView(0);
					}
					// For example, after pages 1 to 3 have loaded, a pull-to-refresh requests page
					// 1 again.
					this.page = 1;
				} else {
					this.loading = true;
					// The load-more footer changes state only for pages after the first.
					if (this.page > 1)
						this.listView.setLoadMoreState(1);
				}

				CountFormatter.requestGameList(activity.getApplicationContext(), this.page, this.pageSize, new GameListPageCallback(this));
			}
		}
	}

	private void showStatusView(int status) {
		// Code 4 shows the list and hides the status view; every other code does the reverse
		// before the switch picks the message.
		if (status == 4) {
			refreshLayout.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);

		}
		switch (status) {
		case 0:
			this.statusView.showLoading();
			break;
		case 1:
			this.statusView.showEmptyWithRecommend(emptyTip);
			break;
		case 2:
			this.statusView.showLoadFailed();
			break;
		case 3:
			this.statusView.showNoNetwork();
			break;
		case 4:
			this.statusView.showContent();
			break;
		case 5:
			this.statusView.showNoLogin();
			break;
		}
	}

	private void refreshIfNeeded() {

		// Scrolls to the top only when there are games, then shows the spinner and forces a
		// first-page reload.
		if (needRefresh) {
			refreshLayout.setRefreshing(true);
			if (null != games && games.size() > 0)
				listView.setSelection(0);
			this.loadGames(true);
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.search_tab_game;
	}

	@Override
	public int getNormalIconResId() {
		return 1;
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
	public int getTabType() {
		return 0;
	}

	/**
	 * HomeTabFragment.refreshTabs calls this when it has a positive game count.
	 */
	public void markNeedRefresh() {
		this.needRefresh = true;
	}

	/**
	 * HomeTabFragment.onPageSelected calls this when tab 1 becomes current.
	 */
	public void onTabShown() {
		refreshIfNeeded();
	}
}
