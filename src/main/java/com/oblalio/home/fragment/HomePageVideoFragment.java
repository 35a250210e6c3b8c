/*
 * Home tab fragment that lists recommended videos below a stack of header views: a network-error
 * bar, a video banner, an empty header and a horizontal tab strip. When its view is created it
 * builds the headers and starts LoadCacheTask, which shows any cached recommend data and then
 * requests fresh data. The helper listeners and callbacks read and write the package-visible
 * fields (items, loading, hasCache, page, loadingMore, hasMore) directly, so all of them share
 * this state. Banner playback follows the visible flag and the tab position received through
 * EventBus, and videos are released on pause, on stop, or when tabPosition is not 0.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.event.CommEvent;
import com.oblalio.comm.media.VideoPlaybackController;
import com.oblalio.comm.media.PlaybackManager;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.ServerRouter;
import com.oblalio.game.model.entity.RecommendTabData;
import com.oblalio.group.dd.R;
import com.oblalio.home.ScrollListener;
import com.oblalio.home.ScrollStateHolder;
import com.oblalio.home.TabInfo;
import com.oblalio.home.adapter.HomeVideoListAdapter;
import com.oblalio.home.adapter.TabRecyclerAdapter;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.home.homepage.HomePagePlayVideoBanner;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class HomePageVideoFragment extends BaseHomeTabFragment
		implements TabInfo {
	SwipeRefreshLayout refreshLayout;
	NewMyListView listView;
	private StatusView statusView;
	private View networkErrorHeader;
	View networkErrorLayout;
	/**
	 * Saved in onSaveInstanceState and restored in onCreateView when the bundle holds the
	 * KEY_HEIGHTS entry.
	 */
	private ParcelableSparseIntArray heights = new ParcelableSparseIntArray();
	private ScrollListener hostCallback;
	
	/**
	 * True while a first-page request is running; HomePageVideoRefreshListener ignores a pull
	 * while this is set.
	 */
	boolean loading;
	/**
	 * True once cached or loaded items exist; while it is set, the listeners keep the list on
	 * screen instead of switching the status view to loading or no-network.
	 */
	boolean hasCache;
	/**
	 * Shared list of LabelGroup rows that backs listAdapter. LoadCacheTask creates or replaces it
	 * on a background thread, the page callbacks add to it, and ListUpdateListener edits it in
	 * place.
	 */
	List items;
	RecommendTabData dataResult;
	Context context;
	Activity activity;
	HomePagePlayVideoBanner banner;
	List tabInfos = new ArrayList();
	List tabDetails = new ArrayList();
	private RecyclerView recyclerView;
	private FrameLayout headerContainer;
	private TabRecyclerAdapter tabAdapter;
	HomeVideoListAdapter listAdapter;
	/**
	 * Next page number for getRecommendVideos; FirstPageCallback resets it to 2 and each
	 * successful load-more adds 1.
	 */
	int page = 2;
	/**
	 * A load-more result shorter than this sets hasMore to false and marks the end of the list.
	 */
	int pageSize = 4;
	/**
	 * Stops a second load-more request from being sent before NextPageCallback answers.
	 */
	boolean loadingMore = false;
	private boolean resumed = false;
	/**
	 * Lets NetworkChangeReceiver skip refreshAds for the first broadcast it handles.
	 */
	boolean firstLoad = true;
	boolean hasMore = true;
	/**
	 * Together with resumed, these two fields gate banner playback and refreshAds; both require
	 * visible to be true and tabPosition to be 0.
	 */
	private boolean visible = true;
	private int tabPosition = 0;

	public static HomePageVideoFragment newInstance() {
		HomePageVideoFragment fragment = new HomePageVideoFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ScrollListener)
			hostCallback = (ScrollListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached fragment keeps no reference to the activity.
		hostCallback = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroyView, so the onEvent handlers only run
		// while the view exists.
		EventBus.getDefault().register(this);
		if (getActivity() != null) {
			// The same receiver instance is unregistered in onDestroyView.
			ReceiverRegistry.registerNetworkReceiver(getActivity(), networkReceiver);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a saved state, heights keeps its empty initial instance.
		if (null != savedInstanceState) {
			if (savedInstanceState
					.containsKey("com.oblalio.home.HomePageFragment.KEY_HEIGHTS"))
				heights = savedInstanceState
						.getParcelable("com.oblalio.home.HomePageFragment.KEY_HEIGHTS");
		}
		View view = inflater.inflate(R.layout.home_video_fragment, container, false);
		listView = (NewMyListView) view.findViewById(R.id.id_game_group_list);
		// Inflated against listView only to get list layout params; onViewCreated adds it as the
		// first header.
		networkErrorHeader = LayoutInflater.from(getActivity()).inflate(
						R.layout.network_error_seconde_item, listView, false);
		networkErrorLayout = networkErrorHeader.findViewById(R.id.network_view_linear);
		statusView = (StatusView) view.findViewById(R.id.loading_status_view);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);
		// Both status-view buttons repeat the same offline check and first-page request.
		statusView.setRetryListener(new LoadingRetryListener(this));
		statusView.setNetworkListener(new EmptyRetryListener(this));
		
		// Pull-to-refresh requests the first page, while the list's own pull listener handles only
		// load-more.
		refreshLayout.setOnRefreshListener(new HomePageVideoRefreshListener(this));

		listView.setOnPullListener(new HomePageVideoScrollListener(this));
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needs hostCallback, which is set in onAttach before the view is created; it stays null
		// if the activity does not implement ScrollListener.
		listView.putScrollCallback(0, hostCallback);
		
		// The cache task and the listeners read activity and context, so these must be set before
		// LoadCacheTask starts below.
		activity = getActivity();
		context = getActivity().getApplicationContext();
		listView.addHeaderView(networkErrorHeader);
		
		banner = new HomePagePlayVideoBanner(getActivity());
		
		// The banner is 0.458 times as high as the screen is wide
		int height = (int) (0.458f * ImageUtils.screenWidth);
		// For a 1080 px wide screen this gives 0.458 × 1080 = 494.64, which is truncated to 494
		// px.
		AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		
		banner.setLayoutParams(layoutParam);
		listView.addHeaderView(banner);
		
		AbsListView.LayoutParams layoutParamH = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerContainer = new FrameLayout(context);
		headerContainer.setLayoutParams(layoutParamH);
		
		// The tab strip is 127 dp high inside a wrap-content FrameLayout, which
		// refreshRecyclerView adds as a list header.
		int heightY = CommonUtils.dpToPx(getContext(), 127.0f);
		FrameLayout.LayoutParams layoutParamY = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightY);
		recyclerView = new RecyclerView(getContext());
		recyclerView.setLayoutParams(layoutParamY);
		// A recreated view has a new strip and list, so the strip adapter is built again for them.
		tabAdapter = null;
		recyclerView.setPadding(0, CommonUtils.dpToPx(getContext(), 20.0f), 0, 0);
	    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the tab strip scrolls sideways.
	    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
	    // With no tab data the strip is hidden; if tab data is already held, the adapter is built
	    // and the header is added now.
	    refreshRecyclerView();
	    
	    View listEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_header_empty, listView, false);
	    CountFormatter.adjustEmptyHeader(listEmptyView);
	    listView.addHeaderView(listEmptyView);
		
		
		refreshLayout.setScaleEnabled(true);
		refreshLayout.setColorSchemeResources(new int[] {R.color.color_ff6e53});
		// Places the refresh spinner below the title bar and the status bar, plus one spinner
		// diameter.
		refreshLayout.setProgressOffset(refreshLayout.getProgressCircleDiameter() + getResources().getDimensionPixelOffset(
						R.dimen.home_header_titlebar_height) + BaseActivity.statusBarHeight);

		listView.setHeadDefaultBackground();
		listView.setLoadMoreState(8);
		// The cache is read off the main thread; the task's onPostExecute then starts the network
		// request.
		new LoadCacheTask(this).execute(new String[0]);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		
		PlaybackManager.getInstance().setActive(true);
		refreshAds();
		
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		VideoPlaybackController.releaseAllVideos2(true, 201);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		VideoPlaybackController.releaseAllVideos2(true, 207);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() != null && networkReceiver != null) {
			activity.unregisterReceiver(networkReceiver);
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putParcelable(
				"com.oblalio.home.HomePageFragment.KEY_HEIGHTS", heights);
	}

	/**
	 * State codes are 4 content, 0 loading, 1 empty, 2 load failed and 3 no network; any other
	 * value leaves the status view unchanged.
	 */
	void showState(int state) {
		switch (state) {
		case 4:
			statusView.showContent();
			break;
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
		default:
			break;
		}
	}

	@Override
	public final int getTabType() {
		return R.id.id_game_group_list;
	}

	@Override
	protected final ListView getListView() {
		return listView;
	}

	@Override
	public final int getTitleResId() {
		return R.string.page_title_video;
	}

	@Override
	public final int getNormalIconResId() {
		return 0;
	}

	@Override
	public final int getEssenceCount() {
		return R.drawable.home_tab_icon_homepage;
	}

	@Override
	public final int getRewardCount() {
		return R.color.home_tab_homepage;
	}

	@Override
	public final int getOfferRewardCount() {
		return R.color.home_tab_selected;
	}
	
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	
	com.oblalio.game.download2.ItemCallback listener = new ListUpdateListener(this);
	
	/**
	 * Stores the tab position posted on the EventBus and starts or stops banner playback to match
	 * it.
	 */
	public void onEvent(ScrollStateHolder holder) {
		tabPosition = holder.value;
		updateBannerVisibility();
	}
	
	/**
	 * Event type 2 moves the banner to its next page; other event types are ignored here.
	 */
	public void onEvent(CommEvent event) {
		if (event.type == 2 && banner != null) {
			banner.nextPage();
		}
	}
	
	/**
	 * Called with the fragment's visibility; hiding it calls releaseAllVideos2 through
	 * updateBannerVisibility.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		updateBannerVisibility();
	}
	
	/**
	 * Runs only when the fragment is resumed, visible and at tab position 0. It refreshes the
	 * server list and hands BannerTickListener to DelayScheduler with the current time and 500.
	 */
	final void refreshAds() {
		if (resumed && visible && tabPosition == 0) {
			ServerRouter.getInstance(context).refreshServers();
			DelayScheduler.schedule(System.currentTimeMillis(), 500L,
					new BannerTickListener(this));
		}
	}
	
	/**
	 * Plays the banner's selected video only when the fragment is visible at tab 0; otherwise it
	 * calls releaseAllVideos2.
	 */
	private void updateBannerVisibility() {
		if (visible && tabPosition == 0) {
			if (banner != null) {
				banner.playSelectedVideo(572);
			}
		} else {
			VideoPlaybackController.releaseAllVideos2(true, 549);
		}
	}
	
	/**
	 * The first call with tab data creates the strip adapter and adds the header container to the
	 * list. Later calls only swap the data, so the header is added once per adapter. When there is
	 * no tab data the strip is hidden, but any header already added stays in the list.
	 */
	final void refreshRecyclerView() {
		AppLog2.info("refreshRecyclerView");
        if (tabInfos != null && tabInfos.size() > 0) {
        	AppLog2.info("refreshRecyclerView has data");
        	recyclerView.setVisibility(View.VISIBLE);
        	if (tabAdapter == null) {
                tabAdapter = new TabRecyclerAdapter(getActivity(), tabInfos);
                recyclerView.setAdapter(tabAdapter);
                headerContainer.addView(recyclerView);
                listView.addHeaderView(headerContainer);
        	} else if (tabAdapter != null) {
        		tabAdapter.setData(tabInfos);
        		tabAdapter.notifyDataSetChanged();
        	}        	
        } else {
        	AppLog2.info("refreshRecyclerView no data");
        	recyclerView.setVisibility(View.GONE);
        }
	}
}
