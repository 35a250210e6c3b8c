/*
 * Shows the current user's group channels as a paged list, first from the local database and then
 * from server requests. The fragment holds the state (items, page, pageSize, loading flags,
 * footerState) that the package's listener and callback classes read and write directly.
 * Pull-to-refresh runs through ListRefreshListener and RefreshCallback, load-more through
 * ListScrollListener and LoadMoreCallback, and status-view retries through loadList. EventBus
 * events and a delete broadcast change rows in place. All of these depend on onViewCreated having
 * set the views, handler, activity and userId.
 */
package com.oblalio.channel.group.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.db.ChannelRelationDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.channel.game.request.GameChannelRequest;
import com.oblalio.channel.group.adapter.GroupHeaderAdapter;
import com.oblalio.channel.group.adapter.GroupListAdapter;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.ScrollCallback;
import com.oblalio.home.fragment.BaseFragment;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class GroupListFragment extends BaseFragment {

	private ProgressBar progressBar;
	private TextView titleText;
	private View backView;
	private View titleView;

	NewMyListView listView;
	SwipeRefreshLayout refreshLayout;
	GroupListAdapter adapter;
	StatusView statusView;
	GroupHeaderAdapter headerAdapter;
	/**
	 * Shows toasts for codes 202, 203 and 204 through MessageHandler.
	 */
	Handler handler;
	Activity activity;
	Resources resources;

	/**
	 * Set only when the host activity implements ScrollCallback; ListScrollListener forwards
	 * scroll events to it.
	 */
	ScrollCallback listener;

	String userId;
	/**
	 * True while a pull-to-refresh request runs; ListRefreshListener ignores new pulls until it is
	 * cleared.
	 */
	boolean loading = false;
	/**
	 * Set when a response held fewer than pageSize rows or after certain failures; while it is
	 * true, load-more does nothing.
	 */
	boolean noMoreData;
	// footer state of the list: 1 loading, 2 all loaded, 3 more available
	int footerState = 1;
	boolean loadingMore = false;

	String orderType = "1";

	/**
	 * Next page to request, starting at 1; load-more raises it before requesting and
	 * LoadMoreCallback lowers it again on failure.
	 */
	int page = 1;
	int pageSize = 24;

	private List headerList = new ArrayList();

	/**
	 * The same instance is handed to GroupListAdapter, and every callback clears and refills it
	 * rather than assigning a new list.
	 */
	List items = new ArrayList();

	/**
	 * Starts true and is cleared by each successful response; load-more needs it false, so no
	 * load-more runs before the first response arrives.
	 */
	boolean hasMore = true;

	/**
	 * Registered in onViewCreated and unregistered in onDestroyView.
	 */
	private BroadcastReceiver deleteReceiver = new ChannelDeleteReceiver(GroupListFragment.this);

	public static GroupListFragment newInstance() {
		GroupListFragment fragment = new GroupListFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_group_list_fragment, container, false);

		listView = (NewMyListView) view.findViewById(R.id.id_game_group_list);
		listView.registerNetworkReceiver(getActivity());
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ScrollCallback) {
			listener = (ScrollCallback) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		listener = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		handler = new MessageHandler(GroupListFragment.this);
		resources = getResources();

		EventBus.getDefault().register(this);

		userId = UserInfo.getUserId(getActivity());

		// Cached page-1 rows are shown at once; LoadMoreCallback clears them when the server's
		// page 1 arrives.
		items.clear();
		items.addAll(ChannelInfoDao.getChannelPage(getActivity(), userId, 1));

		activity = getActivity();

		View rootView = getView();
		titleView = rootView.findViewById(R.id.id_game_group_lsit_title);
		backView = rootView.findViewById(R.id.title_back_iv);
		progressBar = (ProgressBar) rootView.findViewById(R.id.title_title_progressBar);
		titleText = (TextView) rootView.findViewById(R.id.title_title_tv);
		statusView = (StatusView) rootView.findViewById(R.id.loading_status_view);

		statusView.setVisibility(View.GONE);
		titleText.setText(R.string.top_game_group_list_title_name);

		headerAdapter = new GroupHeaderAdapter(getActivity(), headerList);
		listView.addHeaderView(headerAdapter.getHeaderView());
		listView.setHeadDefaultBackground();
		listView.setMoreBackground(R.color.color_eaeaea);
		adapter = new GroupListAdapter(getActivity(), items);
		listView.bindAdapter(adapter);
		listView.setLoadMoreState(3);
		listView.setHeaderEnabled(false);
		listView.setProgressViews(progressBar, titleText, activity.getResources().getString(R.string.top_game_group_list_title_name));

		titleView.setOnClickListener(new TitleClickListener(GroupListFragment.this));

		backView.setOnClickListener(new BackClickListener(GroupListFragment.this));

		refreshLayout.setOnRefreshListener(new ListRefreshListener(GroupListFragment.this));

		listView.setOnPullListener(new ListScrollListener(GroupListFragment.this));

		statusView.setRetryListener(new StatusRetryListener(GroupListFragment.this));
		statusView.setNetworkListener(new StatusReloadListener(GroupListFragment.this));

		IntentFilter deleteFilter = new IntentFilter("delete_channel_broadcast");
		// From Android 13 (API 33) a receiver registered at runtime must state whether it is
		// exported; this one is not.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(deleteReceiver, deleteFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(deleteReceiver, deleteFilter);
		}

		// The loading status only appears when the cache was empty, and in that case the callback
		// is asked to show the list on success.
		boolean showList = false;
		if (items.size() == 0) {
			showStatusView(1);
			showList = true;
		}

		page = 1;
		loadList(false, showList);
	}

	/**
	 * reset is true only for load-more, so LoadMoreCallback undoes the page step on failure and
	 * skips the empty-list checks on success. Without network, the no-network status appears only
	 * if items is empty.
	 */
	void loadList(final boolean reset, final boolean showList) {
		if (!CommUtils.checkNetworkAvailable(activity)) {
			showStatusView(2);

			listView.hideProgress();

		} else {
			GameChannelRequest.getInstance().fetchGroupList(getActivity(), userId, orderType, page, pageSize, new LoadMoreCallback(GroupListFragment.this, showList, reset));

		}
	}

	/**
	 * Matches rows by channel id: a known id replaces its row in place, and a new one is appended,
	 * or prepended when sort is set. Example with sort: items [A, B] and list [C, B'] first give
	 * [C, A, B] with added at 1, then B' replaces B, giving [C, A, B'].
	 */
	public void mergeItems(List list, boolean sort) {
		if (list != null && list.size() > 0) {
			if (items != null && items.size() == 0) {
				items.addAll(list);
			} else {
				int size = items.size();
				int added = 0;
				for (int j = 0; j < list.size(); j++) {
					boolean temp = true;
					// Only the original rows are searched, shifted right by added because each
					// prepended row pushes them one place.
					for (int i = added; i < added + size; i++) {
						Channel channel = (Channel) items.get(i);
						Channel channel1 = (Channel) list.get(j);
						if (channel.getChannelId().equals(channel1.getChannelId())) {
							items.set(i, (Channel) list.get(j));
							temp = false;
							break;
						}
					}
					if (temp) {
						if (sort) {
							items.add(0, (Channel) list.get(j));
							added++;
						} else {
							items.add((Channel) list.get(j));
						}
					}
				}
			}
		}
	}

	// status: 1 loading, 2 no network, 3 load failed, 4 empty
	final void showStatusView(int status) {
		// Does nothing while any row is present, so a status never hides a non-empty list.
		if (items.size() > 0) {
			return;
		}

		statusView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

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

		default:
			break;
		}
	}
	
	/**
	 * Replaces the row with the same channel id; channels not already in the list are not added.
	 */
	public void onEvent(Channel channel) {
		boolean done = false;
		for (int i = 0; i < items.size(); i++) {
			if (channel.getChannelId().equals(((Channel) items.get(i)).getChannelId())) {
				items.set(i, channel);
				done = true;
				break;
			}
		}
		if (done) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Type 3 removes the row of a channel whose type is 1 after saving its relation locally; type
	 * 4 removes the row with the given id.
	 */
	public void onEvent(MessageEvent messageEvent) {
		switch (messageEvent.getType()) {
		case 3:
			Channel channel = (Channel) messageEvent.getData();
			if (channel.getChannelType() == 1) {
				for (Channel item : (List<Channel>) items) {
					if (item.getChannelId().equals(channel.getChannelId())) {
						item.setChannelType(1);
						ChannelRelationDao.saveRelation(activity, userId, channel.getChannelType(), channel.getChannelId(), channel.getMemberStatus());

						// The relation was saved with the incoming member status before it is
						// reset here.
						channel.setMemberStatus(0);
						items.remove(item);
						break;
					}
				}
				// When the last row is removed, page 1 is fetched again with the footer set to
				// loading.
				if (items.size() == 0) {
					page = 1;
					listView.setLoadMoreState(1);
					loadList(false, false);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			String channelId = (String) messageEvent.getData();
			for (int i = 0; i < items.size(); i++) {
				if (((Channel) items.get(i)).getChannelId().equals(channelId)) {
					items.remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Undoes the registrations made in onCreateView and onViewCreated.
		getActivity().unregisterReceiver(deleteReceiver);

		listView.unregisterNetworkReceiver(getActivity());
		WemeApplication.appDelegate.release();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
