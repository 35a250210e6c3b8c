/*
 * Shows a paged list of games under three rows of horizontal filter items, which sit in a list
 * header together with an empty-state view. On start it fills the filter lists and the game list
 * from a cached JSON file, then asks GameRequestManager for page one. AllGameLoadCallback writes
 * each reply straight back into this fragment's package-visible fields and advances pageIndex. The
 * filter listeners store the picked id and reload through loadByMode, and the status view's retry
 * does a full reload the same way. onHeaderScrolled fades in a floating header that repeats the
 * current filter label.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.api.GameJsonParser;
import com.oblalio.game.more.adapter.FilterAdapter;
import com.oblalio.home.adapter.GameAdapter;
import com.oblalio.game.more.data.ItemLists;
import com.oblalio.game.data.GameRequestManager;
import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.TabInfo;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class AllGameFragment extends BaseFragment implements TabInfo {
    /**
     * loadByMode switches on the literal values: 1 reloads the filter rows and page one, 2 reloads
     * page one with the current filters, 3 fetches the page at the current pageIndex and appends
     * it.
     */
    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD_MORE = 2;
    private final int MODE_EMPTY = 3;
    StatusView statusView;
    NewMyListView listView;
    View totalLinear;
    GameAdapter adapter;
    Activity activity;
    protected int headerOffset;
    /**
     * 1-based page to request next; filter loads reset it to 1, and the callback increments it
     * after every successful reply, empty or not.
     */
    int pageIndex = 1;
    /**
     * A reply with fewer games than this marks the last page.
     */
    int pageSize = 24;
    /**
     * Game rows; the fragment and its callback change this list in place and then call
     * notifyDataSetChanged on the adapter built from it.
     */
    List gameList = new ArrayList();
    /**
     * Items for the three filter rows; each goes to its own FilterAdapter and is refilled in place
     * on a full refresh.
     */
    List firstItems = new ArrayList();
    List secondItems = new ArrayList();
    List thirdItems = new ArrayList();
    /**
     * An id of "0" means the row has no filter; updateFilterLabel leaves the first two rows out of
     * the label while their id is "0".
     */
    String firstFilterId = "0";
    String firstFilterName = "";
    int firstFilterIndex = 0;
    String secondFilterId = "0";
    String secondFilterName = "";
    int secondFilterIndex = 0;
    String thirdFilterId = "0";
    int thirdFilterIndex = 0;
    boolean flag;
    /**
     * Set only once, from the cached data in onActivityCreated, and read by requestData when there
     * is no network.
     */
    private boolean isListEmpty = false;
    /**
     * True when the last reply filled a whole page, or when a load-more was abandoned and may be
     * tried again.
     */
    boolean hasMore = false;
    private RelativeLayout headRelative;
    private TextView selectText;
    private String text = "";
    private BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);
    /**
     * Guards onDestroy so the connectivity receiver is unregistered only after it was registered,
     * and only once.
     */
    private boolean receiverRegistered = false;
    private String filterLabel = "";
    private View headerView;
    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    private RecyclerView thirdRecyclerView;
    FilterAdapter firstAdapter;
    FilterAdapter secondAdapter;
    FilterAdapter thirdAdapter;
    View emptyView;
    ParcelableSparseIntArray scrollPositions = new ParcelableSparseIntArray();
    SwipeRefreshLayout refreshLayout;

    @Override
    public final View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup,  Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.home_game_filter_fragment, viewGroup, false);
        this.totalLinear = view.findViewById(R.id.all_game_total_linear);
        this.statusView = (StatusView) view.findViewById(R.id.gamelist_loading_status_view);
        this.listView = (NewMyListView) view.findViewById(R.id.id_lv_game_download_list);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);
        this.headRelative = (RelativeLayout) view.findViewById(R.id.all_scroll_head_relat);
        this.selectText = (TextView) view.findViewById(R.id.all_scroll_head_select_tv);
        // Retry on the status view reloads in mode 1 through HeaderClickListener.
        this.statusView.setRetryListener(new HeaderClickListener(this));
        this.statusView.setNetworkListener(new HomeTopClickListener(this));
        RefreshStateListener refreshStateListener = new RefreshStateListener(this);
        String str = AppConfig.CHANNEL_NAME;
        this.refreshLayout.setOnRefreshListener(refreshStateListener);
        this.listView.setOnPullListener(new QuickReturnScrollListener(this));
        this.headRelative.setOnClickListener(new MessageIconClickListener(this));
        return view;
    }

    @Override
    public final void onActivityCreated( Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activity = getActivity();
        // Cached JSON under this key fills the filter rows and game list before any request, so
        // the screen can show content without a network.
        String ch = FileUtils2.readCacheFile(this.activity, "ALL_GAME_INFO_DATA_KEY");
        // A non-empty preference under the same key is blanked; the data is read only from the
        // cache file.
        if (!TextUtils.isEmpty(PrefUtil.getString(this.activity, "ALL_GAME_INFO_DATA_KEY"))) {
            PrefUtil.putString(this.activity, "ALL_GAME_INFO_DATA_KEY", "");
        }
        if (!TextUtils.isEmpty(ch)) {
            ItemLists parseGameCategories = GameJsonParser.parseGameCategories(ch);
            if (parseGameCategories != null) {
                if (parseGameCategories.getEntries() != null) {
                    this.firstItems.addAll(parseGameCategories.getEntries());
                }
                if (parseGameCategories.getLabels() != null) {
                    this.secondItems.addAll(parseGameCategories.getLabels());
                }
                if (parseGameCategories.getTags() != null) {
                    this.thirdItems.addAll(parseGameCategories.getTags());
                }
                if (parseGameCategories.getPlatforms() != null) {
                    this.gameList.addAll(parseGameCategories.getPlatforms());
                }
            }
        }
        this.isListEmpty = this.gameList.size() <= 0;
        // The filter rows and empty view live in a list header inflated against listView, so they
        // scroll with the games.
        this.headerView = LayoutInflater.from(this.activity).inflate(R.layout.all_game_head_view, this.listView, false);
        this.firstRecyclerView = (RecyclerView) this.headerView.findViewById(R.id.all_game_head_firstRecyclerView);
        this.secondRecyclerView = (RecyclerView) this.headerView.findViewById(R.id.all_game_head_secondeRecyclerView);
        this.thirdRecyclerView = (RecyclerView) this.headerView.findViewById(R.id.all_game_head_thirdsRecyclerView);
        this.emptyView = this.headerView.findViewById(R.id.game_empty_view);
        this.listView.addHeaderView(this.headerView);
        this.refreshLayout.setScaleEnabled(true);
        this.refreshLayout.setColorSchemeResources(new int[]{R.color.color_ff6e53});
        this.refreshLayout.resetProgressPosition();
        // The spinner sits below the bars: circle diameter plus title bar height plus status bar
        // height, e.g. 40 + 48 + 24 = 112 px.
        this.refreshLayout.setProgressOffset((int) (((float) (this.refreshLayout.getProgressCircleDiameter() + getResources().getDimensionPixelOffset(R.dimen.home_header_titlebar_height))) + BaseActivity.statusBarHeight));
        this.adapter = new GameAdapter(this.activity, this.gameList);
        this.listView.bindAdapter(this.adapter);
        // Code 0 shows the loading state, but only while the game list and all filter lists are
        // still empty, that is when the cache gave nothing.
        updateStatusView(0);
        this.listView.setHeaderEnabled(false);
        this.listView.setLoadMoreState(3);
        if (this.listView != null) {
            this.listView.registerNetworkReceiver(this.activity);
        }
        // Must run after headerView is inflated, as it binds the three RecyclerViews found there.
        setupRecyclerViews();
        loadByMode(this.MODE_REFRESH);
        // Negative offset; onHeaderScrolled reaches full opacity once the scroll value reaches
        // -154 dp.
        this.headerOffset = -CommonUtils.dpToPx(this.activity.getApplicationContext(), 154.0f);
        // Starts hidden and not clickable.
        setHeaderAlpha(0.0f);
        if (this.connectivityReceiver != null) {
            this.receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the activity here and unregistered in onDestroy.
            this.activity.registerReceiver(this.connectivityReceiver, intentFilter);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String str = AppConfig.CHANNEL_NAME;
    }

    /**
     * Orientation 0 is LinearLayoutManager.HORIZONTAL, so each row scrolls sideways. Adapters are
     * built once around the fragment's lists; later calls, made after a refresh has refilled those
     * lists, only notify them. Listeners are set again on every call, and the label is rebuilt
     * last.
     */
    final void setupRecyclerViews() {
        this.firstRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        this.secondRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        this.thirdRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        if (this.firstAdapter == null) {
            this.firstAdapter = new FilterAdapter(this.activity, this.firstItems, this.firstFilterIndex);
            this.firstRecyclerView.setAdapter(this.firstAdapter);
        } else {
            this.firstAdapter.notifyDataSetChanged();
        }
        this.firstAdapter.setOnFilterSelectedListener(new TypeFilterListener(this));
        if (this.secondAdapter == null) {
            this.secondAdapter = new FilterAdapter(this.activity, this.secondItems, this.secondFilterIndex);
            this.secondRecyclerView.setAdapter(this.secondAdapter);
        } else {
            this.secondAdapter.notifyDataSetChanged();
        }
        this.secondAdapter.setOnFilterSelectedListener(new SubtypeFilterListener(this));
        if (this.thirdAdapter == null) {
            this.thirdAdapter = new FilterAdapter(this.activity, this.thirdItems, this.thirdFilterIndex);
            this.thirdRecyclerView.setAdapter(this.thirdAdapter);
        } else {
            this.thirdAdapter.notifyDataSetChanged();
        }
        this.thirdAdapter.setOnFilterSelectedListener(new SortFilterListener(this));
        updateFilterLabel();
    }

    /**
     * Maps a mode to requestData(isFilter, hasRefreshHeader): 1 gives (true, true), 2 gives (true,
     * false), 3 gives (false, false); other values do nothing. isFilter restarts at page 1 and
     * clears gameList on success; hasRefreshHeader also replaces the filter rows from the reply.
     */
    public final void loadByMode(int i) {
        switch (i) {
            case 1:
                requestData(true, true);
                return;
            case 2:
                requestData(true, false);
                return;
            case 3:
                requestData(false, false);
                return;
            default:
                return;
        }
    }

    private void requestData(boolean isFilter, boolean hasRefreshHeader) {
        AppLog2.info("getServerData");
        // Without a network no request is sent: the no-network state (code 3) shows if the cache
        // was empty, and a list in load-more state 1 goes back to state 3 with hasMore set so
        // paging can be tried again.
        if (!CommUtils.checkNetworkAvailable(this.activity)) {
            if (this.isListEmpty) {
                updateStatusView(3);
            }
            if (this.listView.getLoadMoreState() == 1) {
                this.hasMore = true;
                this.listView.setLoadMoreState(3);
                return;
            }
            return;
        }
        if (isFilter) {
            this.pageIndex = 1;
        }
        // The callback gets hasRefreshHeader as its refresh flag and isFilter as its resetList
        // flag; the three filter ids are sent as they stand, "0" for unset.
        GameRequestManager.getInstance().loadGames(this.activity, this.firstFilterId, this.secondFilterId, this.thirdFilterId, this.pageIndex, this.pageSize, hasRefreshHeader, new AllGameLoadCallback(this, hasRefreshHeader, isFilter));
    }

    /**
     * Tab data for TabInfo: only the title resource is set, and every icon and count is 0.
     */
    @Override
    public final int getNormalIconResId() {
        return 0;
    }

    @Override
    public final int getTabType() {
        return 0;
    }

    @Override
    public final int getTitleResId() {
        return R.string.all_game_title;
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
    public final void onDestroy() {
        super.onDestroy();
        if (this.listView != null) {
            this.listView.unregisterNetworkReceiver(this.activity);
        }
        // receiverRegistered keeps this from unregistering twice, which would make
        // Context.unregisterReceiver throw IllegalArgumentException.
        if (this.connectivityReceiver != null && this.receiverRegistered) {
            this.activity.unregisterReceiver(this.connectivityReceiver);
            this.receiverRegistered = false;
        }
    }

    /**
     * Shows the status overlay only while the game list and all three filter lists are empty, else
     * hides it. Codes: 0 loading, 1 empty, 2 and 3 no network, 4 load failed; other codes, such as
     * a failure score of 6, make it visible without changing what it shows.
     */
    final void updateStatusView(int postion) {
        if ((this.gameList == null || this.gameList.size() <= 0) && isAllListsEmpty()) {
            this.statusView.setVisibility(View.VISIBLE);
            switch (postion) {
                case 0:
                    this.statusView.showLoading();
                    return;
                case 1:
                    this.statusView.showEmpty();
                    return;
                case 2:
                    this.statusView.showNoNetwork();
                    return;
                case 3:
                    this.statusView.showNoNetwork();
                    return;
                case 4:
                    this.statusView.showLoadFailed();
                    return;
                default:
                    return;
            }
        }
        this.statusView.setVisibility(View.GONE);
    }

    /**
     * Null lists count as size 0; true only when none of the three filter rows has items.
     */
    public final boolean isAllListsEmpty() {
        int size1 = this.firstItems != null ? this.firstItems.size() : 0;
        int size2 = this.secondItems != null ? this.secondItems.size() : 0;
        int size3 = this.thirdItems != null ? this.thirdItems.size() : 0;
        return size1 + size2 + size3 == 0;
    }

    // Fades the floating filter header in once the list has scrolled past the header offset.
    void onHeaderScrolled(float scrollY) {
        // For negative scrollY the ratio is positive: with headerOffset -100, scrollY -90 gives
        // 0.9, and 0.9 * 5 - 4 = 0.5. The result is below 0 until the ratio reaches 0.8, and
        // Math.max caps the ratio at 1, so from scrollY -100 on the alpha is 1.
        setHeaderAlpha(CommUtils.clamp01(CommUtils.clamp01(Math.max(scrollY, this.headerOffset) / this.headerOffset) * 5.0F - 4.0F));
    }

    void hideHeader() {
        setHeaderAlpha(0.0F);
    }

    private void setHeaderAlpha(float alpha) {
        this.headRelative.setAlpha(alpha);
        // A faint header at 0.3 alpha or less takes no clicks.
        this.headRelative.setClickable(alpha > 0.3F);
        // Only exactly 0 hides it; INVISIBLE keeps its layout space.
        if (alpha > 0.0f) {
            this.headRelative.setVisibility(View.VISIBLE);
        } else {
            this.headRelative.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds e.g. "RPG/Online/Hot": the first and second names, each with a trailing slash, when
     * their id is not "0", then the third row's name at thirdFilterIndex whenever that row has
     * items, even for id "0". thirdFilterIndex must be a valid index into thirdItems.
     */
    final void updateFilterLabel() {
        this.filterLabel = "";
        if (!"0".equals(this.firstFilterId)) {
            this.filterLabel = new StringBuilder(String.valueOf(this.filterLabel)).append(this.firstFilterName).append("/").toString();
        }
        if (!"0".equals(this.secondFilterId)) {
            this.filterLabel = new StringBuilder(String.valueOf(this.filterLabel)).append(this.secondFilterName).append("/").toString();
        }
        if (this.thirdItems != null && this.thirdItems.size() > 0) {
            this.filterLabel = new StringBuilder(String.valueOf(this.filterLabel)).append(((GameCategoryItem) this.thirdItems.get(this.thirdFilterIndex)).getName()).toString();
        }
        this.selectText.setText(this.filterLabel);
    }
}
