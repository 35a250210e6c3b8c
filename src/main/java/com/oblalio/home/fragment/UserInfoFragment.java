/*
 * Shows the "me" tab: one list whose adapter reads a one-element self list holding the user's info
 * and a list of watched videos. User info comes first from UserInfoDb, then from UserApi through
 * UserInfoCallback. The video list comes from the server through UserInfoListCallback on the first
 * load for a signed-in user, and from the local VideoRecordDao copy through UserInfoLoadTask after
 * that or when signed out. The loading flags are set here and cleared by those callbacks, so
 * repeated triggers from lifecycle, bus and broadcasts start at most one request of each kind.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.group.dd.R;
import com.oblalio.home.HeightHolder;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.PositionCallback;
import com.oblalio.home.ScrollStateHolder;
import com.oblalio.home.TabInfo;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.notify.center.NotifyPrefs;
import com.oblalio.settings.adapter.UserInfoListAdapter;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.view.NewMyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-我的
 * 
 */
public final class UserInfoFragment extends BaseFragment implements TabInfo {
	
	/**
	 * Bundle key under which itemHeights is saved and restored.
	 */
	private static final String KEY_HEIGHTS = "com.oblalio.settings.MyUserInfoFragment.KEY_HEIGHTS";
	
	private NewMyListView listView;
	Activity activity;
	
	private List selfItems = new ArrayList();
	List otherItems = new ArrayList();
	UserInfo selfUserInfo;
	
	UserInfoListAdapter adapter;
	private String userId;
	public boolean loadingList = false;
	boolean loadingUserInfo = false;

	/**
	 * Set only while the fragment is attached to an activity that implements PositionCallback.
	 */
	public PositionCallback homeCallback;
	/**
	 * Becomes true after the first server list arrives, which switches later loads to the local
	 * copy.
	 */
	boolean forceReload = false;
	/**
	 * Held false by UserInfoReceiver while it handles a broadcast, so a nested delivery is
	 * dropped.
	 */
	boolean receiverReady = true;
	private ParcelableSparseIntArray itemHeights = new ParcelableSparseIntArray();
	public static UserInfoFragment newInstance() {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_user_info_list_fragment, container, false);
		listView = (NewMyListView) view.findViewById(R.id.id_lv_userinfo_list);
		activity = getActivity();
		// Paired with unregisterNetworkReceiver in onDestroyView.
		listView.registerNetworkReceiver(getActivity());
		listView.setLoadMoreEnabled(false);
		listView.setHeaderEnabled(false);
		listView.hideItemBar();
		listView.setLoadMoreState(3);
		View footer = listView.getMoreView();
		if (footer != null) {
			listView.removeFooterView(footer);
		}
		// Restores the saved heights map when the state has one; otherwise the empty map created
		// with the field stays.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_HEIGHTS)) {
			itemHeights = (ParcelableSparseIntArray) savedInstanceState.getParcelable(KEY_HEIGHTS);
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_HEIGHTS, itemHeights);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration that onActivityCreated made for this view, so a recreated view
		// can register again.
		activity.unregisterReceiver(statusReceiver);
		listView.unregisterNetworkReceiver(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter receives both item lists by reference, so later edits to them show after a
		// notify.
		adapter = new UserInfoListAdapter(getActivity(), selfItems, otherItems, listView);
		listView.bindAdapter(adapter);
		userId = UserInfo.getUserId(getActivity());
		if (!TextUtils.isEmpty(userId)) {
			// The cached info shows at once, and loadUserInfo's network copy replaces it later.
			selfUserInfo = UserInfoDb.loadUserInfo(getActivity(), userId);
			updateSelfItem();
		}
		// onActivityCreated runs again for a recreated view, while unregister waits for onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		IntentFilter filter = new IntentFilter(ReceiverRegistry.ACTION_NOTIFY);
		filter.addAction(ReceiverRegistry.ACTION_REFRESH);
		activity.registerReceiver(statusReceiver, filter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PositionCallback) {
			homeCallback = (PositionCallback) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		homeCallback = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart and onResume both call refreshData; while the first request is still loading,
		// the loading flags skip the second call.
		refreshData();
		listView.setSelection(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateRedDot();
		refreshData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * When signed in, only an event for this tab's index reloads the info, scrolls to the top and
	 * redraws. When signed out, a value of -1 just redraws.
	 */
	public void onEvent(ScrollStateHolder holder) {
		if (holder != null && LoginStateUtil.isLoggedIn(getActivity())) {
			if (holder.value == HomeActivity.downloadTabIndex) {
				loadUserInfo();
				listView.setSelection(0);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (holder.value == -1 && !LoginStateUtil.isLoggedIn(getActivity())) {
			notifyListChanged();
		}
	}
	
	/**
	 * Types 1 and 2 carry an Integer count for follows and fans. Type 4 redraws and then reloads
	 * the list, type 5 only reloads it, and other types are ignored.
	 */
	public void onEvent(FollowEvent event) {
		if (event == null) return;
		switch (event.type) {
		case 1:
			selfUserInfo.setFollowCount((Integer) event.value);
			updateSelfItem();
			break;
		case 2:
			selfUserInfo.setFansCount((Integer) event.value);
			updateSelfItem();
			break;
		case 4:
			notifyListChanged();
			loadUserList();
			break;
		case 5:
			loadUserList();
			break;
		}
	}
	
	/**
	 * Keeps selfItems at exactly one entry, the current info object.
	 */
	final void updateSelfItem() {
		selfItems.clear();
		selfItems.add(selfUserInfo);
		notifyListChanged();
	}

	public void onEvent(HeightHolder holder) {
		if (HomeActivity.downloadTabIndex == holder.value && listView != null) {
			getActivity();
			MessageTextUtils.scrollToTop(listView);
		}
	}
	
	private void refreshData() {
		loadUserList();
		loadUserInfo();
	}
	
	/**
	 * The first load for a signed-in user asks the server for 30 items from "0". Once that
	 * succeeds, forceReload is true and every later load reads the local copy instead.
	 */
	private void loadUserList() {
		if (!loadingList) {
			loadingList = true;
			if (!forceReload) {
				if (!TextUtils.isEmpty(UserInfo.getUserId(activity))) {
					UserApi.getInstance().getViewHistory(activity, 30, "0", new UserInfoListCallback(this));
				} else {
					new UserInfoLoadTask(this).execute();
				}
			} else {
				new UserInfoLoadTask(this).execute();
			}
		}
	}
	
	final void notifyListChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadUserInfo() {
		// Read again, as the user may have signed in since the tab was made.
		userId = UserInfo.getUserId(getActivity());
		if (!TextUtils.isEmpty(userId) && !loadingUserInfo) {
			loadingUserInfo = true;
			UserApi.getInstance().getInstallGames(getActivity(), userId, new UserInfoCallback(this));
		}
	}
	
	private BroadcastReceiver statusReceiver = new UserInfoReceiver(this);
	
	/**
	 * A nonzero notification status takes precedence; otherwise the message status is used. Any
	 * value above 0 sends 1 and anything else sends 0, so notify 0 with messages 4 gives 1.
	 */
	final void updateRedDot() {
		int notifyStatus = NotifyPrefs.getNotifyStatus(getActivity());
		int msgStatus = 0;
		if (notifyStatus == 0) {
			msgStatus = NotifyPrefs.getMessageStatus(getActivity());
		} else {
			msgStatus = notifyStatus;
		}
		int position = -1;
		if (msgStatus > 0) {
			position = 1;
		} else {
			position = 0;
		}
		if (homeCallback != null) {
			homeCallback.onPositionChanged(HomeActivity.downloadTabIndex, position);
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.page_title_myuser;
	}

	@Override
	public int getNormalIconResId() {
		// The tab index in the host, the same value the bus events are compared against.
		return HomeActivity.downloadTabIndex;
	}

	@Override
	public int getEssenceCount() {
		return R.drawable.home_tab_icon_me;
	}

	@Override
	public int getRewardCount() {
		return R.color.home_tab_homepage;
	}

	@Override
	public int getOfferRewardCount() {
		return R.color.home_tab_selected;
	}

	@Override
	public int getTabType() {
		return R.id.id_lv_userinfo_list;
	}
}
