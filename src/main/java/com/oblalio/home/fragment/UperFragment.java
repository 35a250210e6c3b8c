/*
 * Home tab fragment that lists games for a logged-in user in pages of eight, fetched through
 * CountFormatter.requestGames and shown by GameAdapter in a swipe-refresh list, with a status view
 * for loading, empty, failed, no-network and logged-out states. onActivityCreated seeds the list
 * from a cache, starts the first load and registers for EventBus and broadcasts, which onDestroy
 * undoes. The flags loading, hasData, hasMore and needRefresh are shared by every trigger: swipe,
 * load-more, retry buttons, connectivity changes, follow events and tab visibility. needRefresh
 * marks the list stale, and refreshIfNeeded reloads only while it is set.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.oblalio.aini.LoginActivity;
import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.event.CommEvent;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.TabInfo;
import com.oblalio.home.adapter.GameAdapter;
import com.oblalio.game.data.model.GameList;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.RefreshListener;
import com.oblalio.view.OnPullListener;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class UperFragment extends BaseFragment implements TabInfo {
    GameAdapter gameAdapter;
    private StatusView statusView;
    NewMyListView listView;
    SwipeRefreshLayout refreshLayout;
    Activity activity;
    /**
     * Next page to request, counted from 1; a first load resets it to 1 and each successful
     * non-null response advances it.
     */
    int page = 1;
    private int pageSize = 8;
    /**
     * Shared with the adapter; a page-1 success clears it and every success appends, so it holds
     * all pages fetched since the last first load.
     */
    List games = new ArrayList<>();
    /**
     * True once games were shown from cache or any non-null response; failures then keep the
     * content instead of a full-screen error.
     */
    boolean hasData = false;
    /**
     * Set before each request and cleared in both callbacks and when offline, so overlapping
     * requests are refused.
     */
    boolean loading = false;
    /**
     * Copied from the last non-null response and gates load-more.
     */
    boolean hasMore = false;
    /**
     * Set by an offline first load with data shown, a follow event of type 3 or markNeedRefresh,
     * and cleared by a successful response.
     */
    boolean needRefresh = false;
    /**
     * Cleared after unregistering in onDestroy so the receiver is not unregistered twice.
     */
    private boolean receiverRegistered = true;
    /**
     * Filled from resources in onActivityCreated, before any response can show the empty state.
     */
    private String emptyTip = "";

    /**
     * Acts only on connectivity changes: with games showing it reloads just when data exists and a
     * refresh is pending, and with a null or empty list it always reloads the first page.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                if (games != null && games.size() != 0) {
                    if (hasData && needRefresh) {
                        refreshLayout.setRefreshing(true);
                        loadData(true);
                    }
                    return;
                }
                refreshLayout.setRefreshing(true);
                loadData(true);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_game_filter_fragment, container, false);
        statusView = view.findViewById(R.id.gamelist_loading_status_view);
        listView = view.findViewById(R.id.id_lv_game_download_list);
        refreshLayout = view.findViewById(R.id.refresh_container);
        // The retry and network buttons both reload the first page, but only after RequestUtils
        // reports connectivity.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (RequestUtils.checkNetwork(getActivity())) {
                    loadData(true);
                }
            }
        });
        statusView.setNetworkListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (RequestUtils.checkNetwork(getActivity())) {
                    loadData(true);
                }
            }
        });
        statusView.setRecommendListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The recommend button of the empty state posts CommEvent code 8 for other
                // subscribers.
                EventBus.getDefault().post(new CommEvent(8));
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public final void onRefresh() {
                // Checking loading here also keeps the spinner from being turned on for a request
                // loadData would refuse.
                if (!loading) {
                    refreshLayout.setRefreshing(true);
                    loadData(true);
                }
            }
        });
        listView.setOnPullListener(new OnPullListener() {
            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public final void onRefresh() {
            }

            @Override
            public final void onLoadMore() {
                // Fires only when idle and the last response reported more pages; loadData(false)
                // then requests page as already advanced by the last success.
                if (!loading && hasMore) {
                    listView.setLoadMoreState(1);
                    loadData(false);
                }
            }
        });
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The login button is wired only for logged-out users and opens LoginActivity with a
        // custom enter animation.
        if (!LoginStateUtil.isLoggedIn(getContext())) {
            statusView.setLoginListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LoginActivity.start(getActivity());
                    getActivity().overridePendingTransition(R.anim.login_enter, R.anim.activity_keep);
                }
            });
        }
        emptyTip = getContext().getString(R.string.rss_uper_empty_tips);
        // The adapter is created once. A recreated view reuses the kept adapter and gets its own
        // list setup.
        if (gameAdapter == null) {
            gameAdapter = new GameAdapter(activity, games, 0);
        }
        {
            refreshLayout.setScaleEnabled(true);
            refreshLayout.setColorSchemeResources(R.color.color_ff6e53);
            refreshLayout.resetProgressPosition();
            // Adds a white spacer header 4dp tall, converted to pixels, above the games.
            listView.addHeaderView(MessageTextUtils.createSpaceView(getContext(), CommonUtils.dpToPx(getContext(), 4.0f), R.color.white));
            listView.bindAdapter(gameAdapter);
            listView.setHeaderEnabled(false);
            listView.setLoadMoreEnabled(true);
            // Load-more starts in state 3 until a response sets 1 when more pages exist or 2 when
            // none do.
            listView.setLoadMoreState(3);
            if (listView != null) {
                listView.registerNetworkReceiver(activity);
            }
        }
        if (LoginStateUtil.isLoggedIn(getContext())) {
            // Cached games show at once while the network load runs; the cache replaces games only
            // when it returns a GameList.
            GameList cached = CountFormatter.getCachedGames(getContext());
            if (cached != null) {
                games = cached.getGames();
            }
            // The cache may return a GameList with a null list, so this keeps games non-null for
            // the adapter and for clear/addAll.
            if (games == null) {
                games = new ArrayList<>();
            }
            hasData = !games.isEmpty();
            if (hasData) {
                showStatusView(4);
                if (gameAdapter != null) {
                    // setGames is needed because games may now be a different list object from the
                    // one the adapter was built with.
                    gameAdapter.setGames(games);
                    gameAdapter.notifyDataSetChanged();
                }
            } else {
                showStatusView(0);
            }
            // Runs even when cached data is shown; offline, loadData shows the no-network screen
            // only if nothing is cached.
            loadData(true);
        } else {
            // Logged-out users get the login prompt and no request is made.
            showStatusView(5);
        }
        // Checked first because registering an already registered subscriber makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (receiver != null) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST");
            // Registered on the host activity and undone in onDestroy, not with the view.
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on resume only when this is the visible tab: home page 2, game sub-page 0 and
        // tab 0.
        boolean isRssTab = HomeActivity.currentPage == 2
                && HomeGameFragment.selectedPage == 0
                && HomeTabFragment.selectedTab == 0;
        if (isRssTab) {
            refreshIfNeeded();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The EventBus and receiver registrations from onActivityCreated are undone here to avoid
        // leaking the activity; the list's network receiver is undone in onDestroyView.
        EventBus.getDefault().unregister(this);
        if (receiver != null && receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Each view's list registers its own network receiver, so each one is unregistered here.
        if (listView != null) {
            listView.unregisterNetworkReceiver(activity);
        }
    }

    /**
     * Fetches one page of games: true restarts at page 1, false requests the next page. Nothing
     * happens while a request runs or the user is logged out. Offline, it clears loading and the
     * spinner and either shows the no-network screen when nothing is shown or sets needRefresh so
     * a later trigger retries.
     */
    protected final void loadData(boolean isFirstLoad) {
        if (!loading && LoginStateUtil.isLoggedIn(getContext())) {
            if (!CommonUtils.isNetworkConnected(getActivity())) {
                if (isFirstLoad) {
                    loading = false;
                    listView.resetLoadingState();
                    if (!hasData) {
                        showStatusView(3);
                    } else {
                        needRefresh = true;
                    }
                } else {
                    loading = false;
                }
                refreshLayout.setRefreshing(false);
            } else {
                if (isFirstLoad) {
                    loading = true;
                    if (!hasData) {
                        showStatusView(0);
                    }
                    // Resetting paging makes the response replace the list rather than append to
                    // it.
                    page = 1;
                } else {
                    loading = true;
                    if (page > 1) {
                        listView.setLoadMoreState(1);
                    }
                }
                CountFormatter.requestGames(activity.getApplicationContext(), page, pageSize, new ResultCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        needRefresh = false;
                        loading = false;
                        GameList data = (GameList) result;
                        refreshLayout.setRefreshing(false);
                        if (data != null) {
                            hasData = true;
                            if (page == 1) {
                                games.clear();
                                if (data.getGames() != null && data.getGames().size() > 0) {
                                    showStatusView(4);
                                } else {
                                    showStatusView(1);
                                }
                            }
                            if (data.getGames() != null) {
                                games.addAll(data.getGames());
                            }
                            hasMore = data.hasMore();
                            listView.setLoadMoreState(hasMore ? 1 : 2);
                            gameAdapter.setGames(games);
                            gameAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            // A null result ends paging without touching games, the status view or
                            // page.
                            hasMore = false;
                            listView.setLoadMoreState(2);
                            AppLog2.info("NewMyListView.VISIBLE_NO_MORE 3");
                        }
                    }

                    @Override
                    public final void onFailure(Object result) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        boolean isNetworkConnect = CommonUtils.isNetworkConnected(activity.getApplicationContext());
                        if (page == 1) {
                            if (!hasData) {
                                if (isNetworkConnect) {
                                    showStatusView(2);
                                } else {
                                    showStatusView(3);
                                }
                            } else {
                                showStatusView(4);
                            }
                        } else if (isNetworkConnect) {
                            ToastDialogs.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.comm_error_time_out));
                        } else {
                            ToastDialogs.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.comm_error_no_network));
                        }
                    }
                });
            }
        }
    }

    /**
     * EventBus subscriber found by method name; a FollowEvent of type 3 only marks the list stale,
     * and the reload waits for refreshIfNeeded or the receiver.
     */
    public final void onEvent(FollowEvent event) {
        if (event.type == 3) {
            needRefresh = true;
        }
    }

    /**
     * Codes: 0 loading, 1 empty with recommendation, 2 load failed, 3 no network, 4 content, 5
     * logged out. Only 4 shows the refresh layout; every other code hides it behind the status
     * view. Codes outside 0 to 5 still hide the list but leave the status view's content
     * unchanged.
     */
    private void showStatusView(int visibility) {
        AppLog2.info("HomeRssedUperFragment showStatusView: " + visibility);
        if (visibility == 4) {
            refreshLayout.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        }
        switch (visibility) {
            case 0:
                statusView.showLoading();
                break;
            case 1:
                statusView.showEmptyWithRecommend(emptyTip);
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
            case 5:
                statusView.showNoLogin();
                break;
        }
    }

    /**
     * Does nothing unless needRefresh is set; with items shown it scrolls to the top first, so the
     * replaced first page is seen from its start.
     */
    private void refreshIfNeeded() {
        if (needRefresh) {
            refreshLayout.setRefreshing(true);
            if (games != null && games.size() > 0) {
                listView.setSelection(0);
            }
            loadData(true);
        }
    }

    /**
     * Tab metadata: only the title is supplied, and the icon, counts and tab type all report 0.
     */
    @Override
    public final int getTitleResId() {
        return R.string.page_title_uper;
    }

    @Override
    public final int getNormalIconResId() {
        return 0;
    }

    @Override
    public final int getEssenceCount() {
        return 0;
    }

    @Override
    public final int getRewardCount() {
        return 0;
    }

    @Override
    public final int getOfferRewardCount() {
        return 0;
    }

    @Override
    public final int getTabType() {
        return 0;
    }

    /**
     * Only marks the list stale; the reload happens on the next refreshIfNeeded, for example
     * through onTabShown.
     */
    public final void markNeedRefresh() {
        needRefresh = true;
    }

    public final void onTabShown() {
        refreshIfNeeded();
    }
}
