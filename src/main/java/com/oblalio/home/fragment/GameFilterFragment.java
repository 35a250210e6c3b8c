/*
 * Tab page listing the logged-in user's games in a pull-to-refresh, load-more list fed first from
 * a per-user cache file and then by paged network requests. GameTabFragment calls loadCachedGames
 * when this page is selected, which shows cached items and calls loadGames(true). GameListCallback
 * merges each response into the shared games list and advances page. The package fields loading,
 * hasCache, hasMore and pendingRefresh are read and written by the listener classes, the receiver
 * and the callback, with loading blocking overlapping requests. onActivityCreated registers
 * ConnectivityReceiver and onDestroy unregisters it.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.api.GameJsonParser;
import com.oblalio.game.data.model.GameList;
import com.oblalio.home.adapter.GameListAdapter;
import com.oblalio.group.dd.R;
import com.oblalio.home.TabInfo;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class GameFilterFragment extends BaseFragment implements TabInfo
{

    Activity             activity;
    GameListAdapter          adapter;
    NewMyListView       listView;

    SwipeRefreshLayout    refreshLayout;

    /**
     * The adapter is built on this list, and loadCachedGames and GameListCallback clear and append
     * to it in place.
     */
    List                games                  = new ArrayList();
    /**
     * 是否本地有缓存
     */
    boolean             hasCache               = false;
    /**
     * 是否正在网络加载中
     */
    boolean             loading                = false;
    /**
     * 是否有下一页
     */
    boolean             hasMore                = false;
    /**
     * 是否有延迟刷新的操作被挂起
     */
    boolean             pendingRefresh         = false;


    /**
     * Next page to request; loadGames(true) resets it to 1 and each successful response increments
     * it, so page == 1 in the callback means a first-page load.
     */
    int                 page                   = 1;

    /**
     * onDestroy unregisters the receiver only while this is true and then clears it.
     */
    private boolean     receiverRegistered     = true;
    private String      emptyTips              = "";
    /**
     * Items requested per page in every getGameVideoList call.
     */
    private int         pageSize               = 12;

    private StatusView  statusView;

    /**
     * Set by the first loadCachedGames call so the cache file is read once; later calls only run
     * refreshIfPending.
     */
    private boolean collectionsLoaded = false;

    
    
    /**
     * Created with the fragment; onActivityCreated registers it for connectivity changes and the
     * other broadcast action it handles.
     */
    private BroadcastReceiver   connectivityReceiver   = new ConnectivityReceiver(this);
    
    /**
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_game_filter_fragment, container, false);

        statusView = (StatusView) view.findViewById(R.id.gamelist_loading_status_view);
        listView = (NewMyListView) view.findViewById(R.id.id_lv_game_download_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);

        // Both status-view retry buttons reload page 1; the recommend button posts the event
        // GameTabFragment uses to switch to its first page.
        statusView.setRetryListener(new RetryClickListener(this));
        statusView.setNetworkListener(new RetryClickListener2(this));
        statusView.setRecommendListener(new PostRefreshClickListener(this));
        // Pulling down reloads from page 1, while reaching the list end asks for the next page.
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnPullListener(new LoadMoreScrollListener(this));

        return view;
    }

    /**
     * @param savedInstanceState Bundle
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Only a logged-out user gets a login handler on the status view; the no-login status
        // itself is shown by loadCachedGames.
        if (!LoginStateUtil.isLoggedIn(getContext()))
        {
            statusView.setLoginListener(new LoginClickListener(this));
        }

        emptyTips = getContext().getString(R.string.rss_game_empty_tips);

        // The adapter outlives a recreated view, so the one-time list setup runs only when it does
        // not exist yet.
        if (adapter == null)
        {
            
            refreshLayout.setScaleEnabled(true);
            refreshLayout.setColorSchemeResources(new int[] { R.color.color_ff6e53 });
            refreshLayout.resetProgressPosition();
            // Adds a 16dp white spacer header above the first game.
            listView.addHeaderView(MessageTextUtils.createSpaceView(getContext(),
                    CommonUtils.dpToPx(getContext(), 16.0F), R.color.white));
            adapter = new GameListAdapter(activity, games);
            listView.bindAdapter(adapter);
            listView.setHeaderEnabled(false);
            listView.setLoadMoreEnabled(true);
            listView.setLoadMoreState(3);
            if (listView != null)
            {
                listView.registerNetworkReceiver(activity);
            }
        }
        else
        {
            // A recreated view has a new list, which needs the kept adapter bound.
            listView.bindAdapter(adapter);
        }

        // 根据网络的连接情况自动请求数据
        if (connectivityReceiver != null)
        {

            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST");
            getActivity().registerReceiver(connectivityReceiver, filter);

        }
    }

    @Override
    public final void onResume()
    {

        super.onResume();
        
        // Reloads deferred data only while this fragment is the selected pager page, index 1 in
        // GameTabFragment.
        if(1 == GameTabFragment.currentPage)
        {
            refreshIfPending();
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();

    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The flag stops a second unregisterReceiver call, which Android rejects with an exception
        // for a receiver that is not registered.
        if (connectivityReceiver != null && receiverRegistered)
        {

            getActivity().unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;

        }
        if (listView != null)
        {
            listView.unregisterNetworkReceiver(activity);
        }
    }

    /**
     * Requests the first page when refresh is true, otherwise the next page. Offline, it stops the
     * spinner, and for a refresh it either shows the no-network status when nothing is cached or
     * sets pendingRefresh so a reconnect or resume retries. Example: offline with cached items and
     * refresh true gives pendingRefresh true, with the cached list still visible.
     */
    protected final void loadGames(boolean refresh)
    {

        // Ignores the call while a request is in flight, so pull, retry and load-more cannot stack
        // requests; GameListCallback clears the flag in both outcomes.
        if (loading)
        {
            return;
        }

        if (!CommonUtils.isNetworkConnected(getActivity()))
        {

            if (refresh)
            {
                loading = false;
                listView.resetLoadingState();
                if (!hasCache)
                {
                    showStatus(3);
                } else
                {
                    pendingRefresh = true;
                }

            } else
            {
                loading = false;
            }
            refreshLayout.setRefreshing(false);
            return;
        }

        

        if (refresh)
        {
            loading = true;

            if (!hasCache)
            {
                // The full-screen loading status appears only with nothing cached; otherwise the
                // cached list stays visible under the pull spinner.
                showStatus(0);
            }

            // Restarting at page 1 makes the callback clear the list before appending the
            // response.
            page = 1;

        } else
        {
            loading = true;
            // The footer loading state is shown only past the first page.
            if (page > 1)
            {
                listView.setLoadMoreState(1);

            }
        }

        GameApi.getGameVideoList(activity.getApplicationContext(),page,pageSize,new GameListCallback(this));
    }

    @Override
    public final int getTitleResId()
    {
        // TabPagerAdapter resolves this id for the tab title.
        return R.string.user_attention_already_txt;
    }

    @Override
    public final int getNormalIconResId()
    {
        return 1;
    }

    @Override
    public final int getEssenceCount()
    {
        return 0;
    }

    @Override
    public final int getRewardCount()
    {
        return 0;
    }

    @Override
    public final int getOfferRewardCount()
    {
        return 0;
    }

    @Override
    public final int getTabType()
    {
        return 0;
    }

    /**
     * Shows the list for type 4 and the full-screen status view for any other type, then picks the
     * status: 0 loading, 1 empty with recommend, 2 load failed, 3 no network, 5 not logged in. Any
     * other type hides the list and leaves the status view's content unchanged. The method does
     * nothing until both views exist.
     */
    void showStatus(int type)
    {
        if (refreshLayout != null && statusView != null)
        {
            if (type == 4)
            {
                refreshLayout.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
            } else
            {
                refreshLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
            }

            switch (type)
            {

            case 0:
                statusView.showLoading();
                break;

            case 1:
                statusView.showEmptyWithRecommend(emptyTips);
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
            default:
                break;
            }

        }

    }

    
    /**
     * When a load was deferred, shows the spinner, scrolls back to the top if items are shown, and
     * reloads page 1; called from onResume and later loadCachedGames calls.
     */
    private void refreshIfPending()
    {
        if (pendingRefresh)
        {

            refreshLayout.setRefreshing(true);
            if(games != null && games.size() > 0)
            {
                listView.setSelection(0);
            }
            loadGames(true);
        }
    }
    
    
    
    
    /**
     * Runs each time the tab is selected. The first call reads the user's cached list, shows it or
     * the loading status, and starts a page-1 reload. collectionsLoaded is set before the login
     * check, so calls after a logged-out first call also go straight to refreshIfPending.
     */
    public final void loadCachedGames()
    {


        if(collectionsLoaded)
        {
            refreshIfPending();
            return;
        }
        
        collectionsLoaded = true;
        
        if(!LoginStateUtil.isLoggedIn(getContext()))
        {
            showStatus(5);
            return;
        }
            
        
       
        // The cache file is read under a per-user key, and the preference stored under the same
        // key is overwritten right after.
        String collecttionsJson = FileUtils2.readCacheFile(getContext(), "com.oblalio.group.ddCOLLECTION_GAME_KEY" + UserInfo.getUserId(getContext()));
        PrefUtil.putString(getContext(), "com.oblalio.group.ddCOLLECTION_GAME_KEY" + UserInfo.getUserId(getContext()), "");


        // An empty cache, or one that parses to no game list, leaves games as it was.
        if(!TextUtils.isEmpty(collecttionsJson))
        {
            GameList bean = GameJsonParser.parseGameList(collecttionsJson);
            if(bean != null && bean.getGames() != null)
            {
            games.clear();
                games.addAll(bean.getGames());
            }
        }

        // hasCache decides whether loadGames shows the full-screen loading status and whether a
        // failed first page keeps the list visible.
        hasCache = !games.isEmpty();

        if (hasCache)
        {
            showStatus(4);
        } else
        {
            showStatus(0);
        }
        loadGames(true);

    }

    
}
