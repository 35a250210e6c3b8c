/*
 * Shows the paged list of all games under three rows of filters. onCreate first fills the filter
 * lists and game list from a cached JSON file, builds the header with three horizontal filter
 * RecyclerViews, wires the listeners and asks for page one in mode 1. Requests go through
 * GameRequestManager and land in LoadCallback, which updates the lists, paging flags and status
 * view through this activity's package-visible fields. Scrolling fades in a sticky head showing
 * the current filter path. A connectivity receiver is registered in onResume and removed in
 * onStop.
 */
package com.oblalio.game.more;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.api.GameJsonParser;
import com.oblalio.game.data.GameRequestManager;
import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.game.more.adapter.AllGameListAdapter;
import com.oblalio.game.more.adapter.FilterAdapter;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllGameActivity extends BaseActivity {

    View headerView;
    /**
     * Negative pixel distance, minus 154 dp, over which the header scrolls; it is set in onCreate
     * and used to compute the sticky head's alpha.
     */
    protected int headerOffset;
    View emptyView;
    boolean isLoading;
    /**
     * Next 1-based page to request; it is reset to 1 on a reload and advanced by LoadCallback
     * after each success.
     */
    int pageIndex;
    int pageSize;
    int firstSelected;
    int secondSelected;
    int thirdSelected;
    /**
     * True when the last page was full, so ListScrollListener may request another; it is cleared
     * before that request is sent.
     */
    boolean hasMore;
    /**
     * True when the cache held no games, which makes an offline request show the no-network
     * status.
     */
    private boolean noGames;
    List gameList;
    List firstList;
    List secondList;
    List thirdList;
    /**
     * Filter ids start at 0, which updateFilterLabel treats as no filter for the first two rows.
     */
    String firstFilterId;
    String firstFilterName;
    String secondFilterId;
    String secondFilterName;
    String thirdFilterId;
    private final int modeRefresh;
    private final int modeLoadMore;
    private final int modeEnd;
    AllGameListAdapter listAdapter;
    FilterAdapter firstAdapter;
    FilterAdapter secondAdapter;
    FilterAdapter thirdAdapter;
    private View titleLayout;
    private View backView;
    private TextView titleText;
    private View optionsView;
    private TextView optionsText;
    LinearLayout totalLayout;
    StatusView statusView;
    NewMyListView listView;
    SwipeRefreshLayout refreshLayout;
    private RelativeLayout scrollHead;
    private TextView headSelectText;
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private RecyclerView thirdRecycler;
    private String lastKey;
    private boolean receiverRegistered;
    private String filterText;
    private BroadcastReceiver connectionReceiver;
    /**
     * Scroll state kept across onScroll calls for ListViewScrollHelper.
     */
    ParcelableSparseIntArray quickReturnState;

    public AllGameActivity() {
        modeRefresh = 1;
        modeLoadMore = 2;
        modeEnd = 3;
        pageIndex = 1;
        // Page size 24 is also the threshold LoadCallback uses to decide whether another page
        // exists.
        pageSize = 24;
        gameList = new ArrayList();
        firstList = new ArrayList();
        secondList = new ArrayList();
        thirdList = new ArrayList();
        firstFilterId = "0";
        firstFilterName = "";
        firstSelected = 0;
        secondFilterId = "0";
        secondFilterName = "";
        secondSelected = 0;
        thirdFilterId = "0";
        thirdSelected = 0;
        noGames = false;
        hasMore = false;
        lastKey = "";
        // This starts as false since nothing is registered yet; onResume sets it on each
        // registration.
        receiverRegistered = false;
        filterText = "";
        quickReturnState = new ParcelableSparseIntArray();
        connectionReceiver = new NetworkChangeReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_game_activity);
        // Cached categories and games let the screen show content before the network answers; each
        // list is filled only when its parsed part is non-null.
        String jsonStr = FileUtils2.readCacheFile(this.mActivity, "ALL_GAME_INFO_DATA_KEY");
        if (!TextUtils.isEmpty(jsonStr)) {
            com.oblalio.game.more.data.ItemLists itemLists = GameJsonParser.parseGameCategories(jsonStr);
            if (itemLists != null) {
                if (itemLists.getEntries() != null) {
                    firstList.addAll(itemLists.getEntries());
                }
                if (itemLists.getLabels() != null) {
                    secondList.addAll(itemLists.getLabels());
                }
                if (itemLists.getTags() != null) {
                    thirdList.addAll(itemLists.getTags());
                }
                if (itemLists.getPlatforms() != null) {
                    gameList.addAll(itemLists.getPlatforms());
                }
            }
        }
        if (gameList.size() > 0) {
            noGames = false;
        } else {
            noGames = true;
        }
        titleLayout = findViewById(R.id.game_download_list_title_layout);
        backView = findViewById(R.id.title_back_iv);
        titleText = (TextView) findViewById(R.id.title_title_tv);
        optionsView = findViewById(R.id.title_options_fl);
        optionsText = (TextView) findViewById(R.id.title_options_tv);
        totalLayout = (LinearLayout) findViewById(R.id.all_game_total_linear);
        statusView = (StatusView) findViewById(R.id.gamelist_loading_status_view);
        listView = (NewMyListView) findViewById(R.id.id_lv_game_download_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
        scrollHead = (RelativeLayout) findViewById(R.id.all_scroll_head_relat);
        headSelectText = (TextView) findViewById(R.id.all_scroll_head_select_tv);
        // The header is inflated against the list without being attached, so the list can add it
        // as a header view.
        headerView = LayoutInflater.from(this.mActivity).inflate(R.layout.all_game_head_view, this.listView, false);
        firstRecycler = (RecyclerView) headerView.findViewById(R.id.all_game_head_firstRecyclerView);
        secondRecycler = (RecyclerView) headerView.findViewById(R.id.all_game_head_secondeRecyclerView);
        thirdRecycler = (RecyclerView) headerView.findViewById(R.id.all_game_head_thirdsRecyclerView);
        emptyView = headerView.findViewById(R.id.game_empty_view);
        listView.addHeaderView(headerView);
        refreshLayout.setScaleEnabled(true);
        refreshLayout.setColorSchemeResources(new int[]{R.color.color_ff6e53});
        refreshLayout.resetProgressPosition();
        // the refresh indicator has to appear below the title bar and the status bar
        refreshLayout.setProgressOffset(refreshLayout.getProgressCircleDiameter() + getResources().getDimensionPixelOffset(R.dimen.home_header_titlebar_height) + statusBarHeight);
        MessageTextUtils.bindScrollToTop(this.mActivity, titleLayout, listView);
        backView.setOnClickListener(new BackButtonListener(this));
        optionsView.setOnClickListener(new SearchClickListener(this));
        statusView.setRetryListener(new RetryClickListener(this));
        statusView.setNetworkListener(new NetworkSettingListener(this));
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        RefreshListener refreshListener = new RefreshListener(this);
        String tag = AppConfig.currentTag;
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        listView.setOnPullListener(new ListScrollListener(this));
        scrollHead.setOnClickListener(new ListTopClickListener(this));
        titleLayout.setOnClickListener(new BackClickListener(this));
        titleText.setText(R.string.all_game_title);
        optionsView.setBackgroundColor(getResources().getColor(R.color.transparent));
        optionsText.setBackgroundResource(R.drawable.sarch_bar_icon);
        listAdapter = new AllGameListAdapter(this.mActivity, gameList);
        listView.bindAdapter(this.listAdapter);
        // The loading status is shown before the first request; showStatus makes it visible only
        // while gameList is empty.
        showStatus(1);
        listView.setHeaderEnabled(false);
        // Load-more states used in this screen: LoadCallback sets 3 after a full page and 2 after
        // a short one, and onLoadMore sets 1 while a page is loading.
        listView.setLoadMoreState(3);
        if (this.listView != null) {
            this.listView.registerNetworkReceiver(this.mActivity);
        }
        setupRecyclers();
        // Mode 1 reloads page one and also asks for fresh filter lists.
        loadByMode(1);
        // The sticky head starts fully hidden and fades in only as the list scrolls toward this
        // offset.
        headerOffset = -CommonUtils.dpToPx(getApplicationContext(), 154.0f);
        setHeadAlpha(0.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag here lets onStop unregister only a receiver that is registered; Android
        // throws when asked to unregister one that is not.
        if (connectionReceiver != null) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(connectionReceiver, filter);
        }
        if (listAdapter != null) {
            // Rows are rebound on every resume.
            listAdapter.notifyDataSetChanged();
        }
        String str = AppConfig.currentTag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (connectionReceiver != null && receiverRegistered) {
            unregisterReceiver(connectionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Lays all three filter rows out horizontally, creates each FilterAdapter once with its
     * current selection and only notifies it on later calls; click listeners are replaced on every
     * call. This runs from onCreate and again after LoadCallback refills the filter lists, and
     * ends by refreshing the sticky head label.
     */
    final void setupRecyclers() {
        RecyclerView recyclerView = firstRecycler;
        android.app.Activity activity = mActivity;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        recyclerView = secondRecycler;
        activity = mActivity;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        recyclerView = thirdRecycler;
        activity = mActivity;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        if (firstAdapter == null) {
            activity = mActivity;
            List list = firstList;
            int i = firstSelected;
            firstAdapter = new FilterAdapter(activity, list, i);
            firstRecycler.setAdapter(firstAdapter);
        } else {
            firstAdapter.notifyDataSetChanged();
        }
        firstAdapter.setOnItemClickListener(new FirstFilterListener(this));
        if (secondAdapter == null) {
            activity = mActivity;
            List list = secondList;
            int i = secondSelected;
            secondAdapter = new FilterAdapter(activity, list, i);
            secondRecycler.setAdapter(secondAdapter);
        } else {
            secondAdapter.notifyDataSetChanged();
        }
        secondAdapter.setOnItemClickListener(new SecondFilterListener(this));
        if (thirdAdapter == null) {
            activity = mActivity;
            List list = thirdList;
            int i = thirdSelected;
            thirdAdapter = new FilterAdapter(activity, list, i);
            thirdRecycler.setAdapter(thirdAdapter);
        } else {
            thirdAdapter.notifyDataSetChanged();
        }
        thirdAdapter.setOnItemClickListener(new ThirdFilterListener(this));
        updateFilterLabel();
    }

    @Override
    public void onBackPressed() {
        // When CommUtils.enabled is false, the home screen is opened and this activity finished;
        // super.onBackPressed runs in both cases.
        if (!CommUtils.enabled) {
            AppNavigator.openHome(this);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Mode 1 reloads page one and refreshes the filters, 2 reloads page one with the same filters,
     * and 3 fetches the next page; any other value does nothing.
     */
    public final void loadByMode(int mode) {
        switch (mode) {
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

    private void requestData(boolean reload, boolean clearFilters) {
        // Offline, no request is made and loading indicators stop; a load-more in progress (state
        // 1) gets hasMore back and state 3, so scrolling can try again.
        if (!CommUtils.checkNetworkAvailable(mActivity)) {
            if (noGames) {
                showStatus(2);
            }
            listView.resetLoadingState();
            refreshLayout.setRefreshing(false);
            if (listView.getLoadMoreState() == 1) {
                hasMore = true;
                listView.setLoadMoreState(3);
            }
        } else {
            // Without a reload, pageIndex keeps the value LoadCallback advanced it to, which
            // fetches the next page.
            if (reload) {
                pageIndex = 1;
            }
            GameRequestManager instance = GameRequestManager.getInstance();
            android.app.Activity activity = mActivity;
            String str = firstFilterId;
            String str2 = secondFilterId;
            String str3 = thirdFilterId;
            int i = pageIndex;
            int i2 = pageSize;
            // clearFilters goes both to the request and to LoadCallback, which then replaces the
            // filter lists; reload tells the callback to clear gameList before appending.
            instance.loadGames(activity, str, str2, str3, i, i2, clearFilters, new LoadCallback(this, clearFilters, reload));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView.unregisterNetworkReceiver(mActivity);
        }
    }

    /**
     * Status codes are 1 loading, 2 no network, 3 load failed and 4 empty; other codes make the
     * view visible but leave its content as it was. A non-empty gameList hides the view, and so
     * does an empty gameList when all three filter lists are empty too.
     */
    final void showStatus(int status) {
        if (gameList == null || gameList.size() <= 0) {
            if (hasNoData()) {
                statusView.setVisibility(View.GONE);
                return;
            }
            statusView.setVisibility(View.VISIBLE);
            switch (status) {
                case 1:
                    statusView.showLoading();
                    return;
                case 2:
                    statusView.showNoNetwork();
                    return;
                case 3:
                    statusView.showLoadFailed();
                    return;
                case 4:
                    statusView.showEmpty();
                    return;
                default:
                    return;
            }
        }
        statusView.setVisibility(View.GONE);
    }

    /**
     * Sums the three filter list sizes, counting a null list as 0, and is true only when the sum
     * is 0.
     */
    public final boolean hasNoData() {
        return (firstList != null ? firstList.size() : 0) + (secondList != null ? secondList.size() : 0) + (thirdList != null ? thirdList.size() : 0) == 0;
    }

    // fades the sticky head in over the last fifth of the header scroll distance
    static void applyScrollOffset(AllGameActivity activity, float offset) {
        // Math.max caps the offset at headerOffset, so the ratio runs from 0 to 1, and times 5
        // minus 4 stays at or below 0 until the ratio passes 0.8. With headerOffset -462, an
        // offset of -400 gives 0.866 and then about 0.33, just enough to make the head clickable;
        // -462 or beyond gives 1.
        activity.setHeadAlpha(CommUtils.clamp01(CommUtils.clamp01(Math.max(offset, activity.headerOffset) / activity.headerOffset) * 5.0f - 4.0f));
    }

    static void hideScrollHead(AllGameActivity activity) {
        activity.setHeadAlpha(0.0f);
    }

    /**
     * The head takes clicks only above alpha 0.3, and at 0 it becomes INVISIBLE, keeping its
     * layout space.
     */
    private void setHeadAlpha(float alpha) {
        scrollHead.setAlpha(alpha);
        boolean visible = alpha > 0.3f;
        scrollHead.setClickable(visible);
        if (alpha > 0.0f) {
            scrollHead.setVisibility(View.VISIBLE);
        } else {
            scrollHead.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins the names of the active filters with slashes, for example A/B/C. The third row's name
     * is added whenever that list has items, taken at thirdSelected, which must be a valid index.
     */
    final void updateFilterLabel() {
        filterText = "";
        if (!"0".equals(firstFilterId)) {
            filterText = new StringBuilder(String.valueOf(filterText)).append(firstFilterName).append("/").toString();
        }
        if (!"0".equals(secondFilterId)) {
            filterText = new StringBuilder(String.valueOf(filterText)).append(secondFilterName).append("/").toString();
        }
        if (thirdList != null && thirdList.size() > 0) {
            filterText = new StringBuilder(String.valueOf(filterText)).append(((GameCategoryItem) thirdList.get(thirdSelected)).getName()).toString();
        }
        headSelectText.setText(filterText);
    }

}
