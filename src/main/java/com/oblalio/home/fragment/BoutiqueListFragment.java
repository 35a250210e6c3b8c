/*
 * Shows a pull-to-refresh, paged list of games with a horizontal strip of featured games in the
 * list header. The list is filled first from a cached page and then from the network. requestData
 * sends CountFormatter.requestPage with a DataLoadCallback, which fills items and recyclerItems
 * and advances page. The listener classes in this package read and write the package-private flags
 * to decide whether a new request may start. The views from onCreateView must exist before
 * onViewCreated reads the cache and starts the first refresh.
 */
package com.oblalio.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.event.CommEvent;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.group.dd.R;
import com.oblalio.home.HeightHolder;
import com.oblalio.home.adapter.GameListAdapter;
import com.oblalio.home.adapter.RecommendGameAdapter;
import com.oblalio.home.bean.HallInfoBean;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝盒列表fragment
 */
public final class BoutiqueListFragment extends BaseHomeTabFragment {

    /**
     * The main game list; the header holding the horizontal strip and the network banner is added
     * to it in onCreateView.
     */
    NewMyListView listView;
    /**
     * Backing list shared with listAdapter: created in onViewCreated if still null, cleared on
     * each successful refresh and appended to for each page, so the adapter must be notified after
     * any change.
     */
    List items;
    GameListAdapter listAdapter;
    /**
     * True once games have shown, from the cache or a successful refresh; while false, requestData
     * shows refresh states on the full-screen status view and ListScrollListener refuses to load
     * more.
     */
    boolean hasLoaded;

    SwipeRefreshLayout refreshLayout;
    private StatusView statusView;
    /**
     * isRefreshing and isLoadingMore mark which kind of request is running, and hasMore turns
     * false when a page brings fewer than 10 games; ListScrollListener needs all three to allow
     * another page.
     */
    boolean isRefreshing;
    boolean isLoadingMore;
    boolean hasMore;
    LinearLayout networkErrorView;
    private RecyclerView recyclerView;
    private RecommendGameAdapter horizontalAdapter;
    private ParcelableSparseIntArray itemHeights = new ParcelableSparseIntArray();
    /**
     * Next page to request, starting at 1: a refresh resets it to 1 and each success with data
     * adds one, so after the first page a load-more asks for page 2.
     */
    int page = 1;
    private Context context;
    /**
     * Lets only one request run at a time; set just before the request and cleared at the end of
     * both DataLoadCallback paths, even when the fragment is no longer added.
     */
    boolean isRequesting = false;
    /**
     * Items of the horizontal strip; populateRecycler only appends, so callers clear this list
     * before refilling it.
     */
    List recyclerItems = new ArrayList();
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint = new Paint();
    private float textSizePx = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new RefreshHandler(this, this);

    /**
     * Static, so every instance shares it and the most recent onCreateView sets it to 16 dp in
     * pixels.
     */
    public static int headerPadding = 1;


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the onEvent methods below; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);

    }

    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != savedInstanceState && savedInstanceState.containsKey("com.oblalio.home.HomePageFragment.KEY_HEIGHTS")) {
            itemHeights = savedInstanceState.getParcelable("com.oblalio.home.HomePageFragment.KEY_HEIGHTS");
        }
        context = getActivity().getApplicationContext();
        View contentView = inflater.inflate(R.layout.home_boutique_fragment, container, false);
        listView = (NewMyListView) contentView.findViewById(R.id.id_home_page_list);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh_container);
        refreshLayout.setScaleEnabled(true);
        refreshLayout.setColorSchemeResources(new int[]{R.color.color_ff6e53});
        refreshLayout.resetProgressPosition();
        // Places the spinner below the title bar and status bar: circle diameter plus title bar
        // height plus status bar height, e.g. 40 + 48 + 24 = 112 px.
        refreshLayout.setProgressOffset(refreshLayout.getProgressCircleDiameter() + getResources().getDimensionPixelOffset(R.dimen.home_header_titlebar_height) + BaseActivity.statusBarHeight);
        View header = inflater.inflate(R.layout.home_game_head_listview, listView, false);
        recyclerView = (RecyclerView) header.findViewById(R.id.recycler_view);
        networkErrorView = (LinearLayout) header.findViewById(R.id.network_view_linear);
        listView.addHeaderView(header);
        listView.setMoreBackground(R.color.color_f1f1f1);
        statusView = (StatusView) contentView.findViewById(R.id.loading_status_view);
        statusView.setRetryListener(new ReloadClickListener(this));
        statusView.setNetworkListener(new ErrorReloadClickListener(this));
        listView.setOnPullListener(new ListScrollListener(this));
        refreshLayout.setOnRefreshListener(new BoutiqueRefreshListener(this));
        String mChannelValue = AppConfig.CHANNEL_NAME;
        textPaint.setColor(getActivity().getResources().getColor(R.color.white));
        textSizePx = 13.0F * getResources().getDisplayMetrics().scaledDensity;
        headerPadding = CommonUtils.dpToPx(getActivity(), 16.0F);
        textPaint.setTextSize(textSizePx);
        paint.setAntiAlias(true);
        paint.setColor(getActivity().getResources().getColor(R.color.color_ffd274));
        paint.setStyle(Paint.Style.FILL);
        return contentView;
    }


    /**
     * 请求数据
     *
     * @param refresh 刷新/加载更多
     */
    final void requestData(boolean refresh) {
        // Does nothing while a request is running, so repeated pulls or scrolls cannot start
        // overlapping loads.
        if (!isRequesting) {
            // Offline, nothing is sent: a refresh clears isRefreshing and shows the no-network
            // page (status 3) only if nothing has loaded yet, while a load-more clears
            // isLoadingMore and sets the footer to state 3.
            if (!CommonUtils.isNetworkConnected(getActivity())) {
                if (refresh) {
                    isRefreshing = false;
                    listView.resetLoadingState();

                    if (!hasLoaded) {
                        showStatus(3);
                    }
                } else {
                    isLoadingMore = false;
                    listView.setLoadMoreState(3);
                }
                refreshLayout.setRefreshing(false);
            } else {
                // A refresh shows the loading page only before first data and restarts at page 1;
                // a load-more keeps the current page, which the last success already advanced.
                if (refresh) {
                    listView.setLoadMoreState(3);
                    isRefreshing = true;
                    if (!hasLoaded) {
                        showStatus(0);
                    }
                    page = 1;
                } else {
                    isLoadingMore = true;
                    listView.setLoadMoreState(1);
                }
                isRequesting = true;
                CountFormatter.requestPage(context, page, new DataLoadCallback(this, refresh));
            }
        }
    }

    /**
     * 宝盒横向推荐位的数据填充
     */
    final void populateRecycler(List list1, List list2) {
        // Adds top games, then recommended games, skipping null or empty lists; existing contents
        // are kept.
        if (null != list1 && list1.size() > 0) {
            recyclerItems.addAll(list1);
        }
        if (null != list2 && list2.size() > 0) {
            recyclerItems.addAll(list2);
        }
        // A new horizontal layout manager is set on every call; the adapter is created once, set
        // on each new RecyclerView, and only notified after that.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), (LinearLayoutManager.HORIZONTAL), false));
        if (horizontalAdapter == null) {
            horizontalAdapter = new RecommendGameAdapter(getActivity(), recyclerItems);
        }
        if (recyclerView.getAdapter() != horizontalAdapter) {
            recyclerView.setAdapter(horizontalAdapter);
        } else {
            horizontalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (null != listAdapter) {
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header support is on while the cache is read and the adapter bound, and off again before
        // the first refresh starts.
        listView.setHeaderEnabled(true);
        listView.setLoadMoreState(3);

        // The cached page is parsed like a network response, so its games and strip show before
        // the network replies.
        String cacheData = FileUtils2.readCacheFile(getActivity(), "HomeRssRecommendGameFragment_PAGE_DATA_");
        if (null == items) {
            items = new ArrayList();
        }
        if (!TextUtils.isEmpty(cacheData)) {
            HallInfoBean mHallInfoBean = CountFormatter.parse(cacheData);
            // Both lists are cleared first so reading the cache again does not duplicate entries.
            items.clear();
            recyclerItems.clear();
            if (null != mHallInfoBean && mHallInfoBean.getGameList() != null && mHallInfoBean.getGameList().size() > 0) {
                items.addAll(mHallInfoBean.getGameList());
            }
            if (mHallInfoBean != null)
                populateRecycler(mHallInfoBean.getTopGames(), mHallInfoBean.getRecommendGames());
        }
        // True only if the cache supplied games; with an empty or missing cache the refresh below
        // uses the full-screen status pages.
        hasLoaded = !items.isEmpty();
        listAdapter = new GameListAdapter(getActivity(), AppConfig.CHANNEL_NAME, items);
        listView.bindAdapter(listAdapter);
        listView.setHeaderEnabled(false);
        requestData(true);

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is assigned when the fragment is constructed, so it exists here; it listens
        // for connectivity changes and the collect broadcast until onDetach.
        if (null != networkReceiver) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST");
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (null != networkReceiver) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }



    /**
     * 顶部网络监听
     **/
    private BroadcastReceiver networkReceiver = new ConnectionReceiver(this);

    @Override
    protected final ListView getListView() {
        return listView;
    }

    @Override
    public final int getTabType() {
        return R.id.id_home_page_list;
    }

    @Override
    public final int getTitleResId() {
        return R.string.bindgame_game_tv;
    }

    @Override
    public final int getNormalIconResId() {
        // Returns 1, this tab's pager position: HomeGamePagerFragment adds it second, and
        // GameTabClickListener and onPageSelected compare pager positions with it.
        return 1;
    }

    @Override
    public final int getFooterType() {
        return 0;
    }

    @Override
    public final int getEmptyType() {
        return 0;
    }

    @Override
    public final int getHeaderType() {
        return 0;
    }

    public final void onEvent(HeightHolder event) {
        // Only a value of 1 scrolls the list to the top and resets its loading state; other values
        // are ignored.
        if (1 == event.value && null != listView) {
            MessageTextUtils.scrollToTop(listView);
            listView.resetLoadingState();
        }
    }

    public final void onEvent(CommEvent event) {
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putParcelable("com.oblalio.home.HomePageFragment.KEY_HEIGHTS", itemHeights);
    }


    /**
     * 显示状态页
     *
     * @param status 状态
     */
    final void showStatus(int status) {
        // Status 4 shows the list and hides the status view; any other value hides the list and
        // shows the status view, whose page the switch picks, so a value outside 0 to 4 only hides
        // the list.
        if (status == 4) {
            refreshLayout.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        }
        switch (status) {
            // 加载中
            case 0:
                statusView.showLoading();
                break;

            // 空数据
            case 1:
                statusView.showEmpty();
                break;

            // 加载失败
            case 2:
                statusView.showLoadFailed();
                break;

            // 无网络
            case 3:
                statusView.showNoNetwork();
                break;

            // 显示内容
            case 4:
                statusView.showContent();
                break;
        }
    }


    public static void reset() {

    }
}
