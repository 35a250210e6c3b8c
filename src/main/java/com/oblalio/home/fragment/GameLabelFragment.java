/*
 * Shows the list of game labels a user can pick and submits the picks. onActivityCreated fills
 * labels from a per-user cache file and loads the stored selection into the static selectedLabels
 * map. It shows a loading view when nothing is cached, then requests labels from UserApi; the
 * connectivity receiver and the status view's retry path both lead back to loadLabels. A
 * LabelSelectEvent from the bus turns the selection into an id string and submits it, and
 * committing blocks a second submit. The host activity gets a red-dot count at position 1, and
 * finishWithResult gives it an OK or cancelled result depending on labelsChanged.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.group.dd.R;
import com.oblalio.home.PositionCallback;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.search.event.LabelSelectEvent;
import com.oblalio.settings.adapter.SortGameLabelAdapter;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 游戏标签列表
 * 
 */
public final class GameLabelFragment extends BaseFragment {
	
	StatusView statusView;
	private NewMyListView labelList;
	private TextView headerText;
	SortGameLabelAdapter labelAdapter;
	/**
	 * 用户选中游戏标签的 id，到时候比较的key 是游戏标签的 id
	 */
	public static Map selectedLabels = new HashMap();
	
	/**
	 * Backing list of label models. The same object is handed to SortGameLabelAdapter, so filling
	 * this list and notifying the adapter updates the screen.
	 */
	List labels = new ArrayList();
	String selectedIds = "";
	/**
	 * While labelsLoading is true, loadLabels starts no new request; while committing is true,
	 * onEvent starts no new submit.
	 */
	boolean labelsLoading;
	boolean committing;
	private Intent launchIntent;
	LoadingDialog loadingDialog;
	Activity activity;
	
	Context appContext;
	private PositionCallback homeCallback;
	/**
	 * Read by finishWithResult: true returns RESULT_OK to the caller, false returns
	 * RESULT_CANCELED.
	 */
	boolean labelsChanged = false;
	
	public static GameLabelFragment newInstance() {
		return new GameLabelFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		appContext = activity.getApplicationContext();
		View view = LayoutInflater.from(appContext).inflate(R.layout.game_label_fragment, container, false);
		statusView = (StatusView) view.findViewById(R.id.loading_status_view);
		labelList = (NewMyListView) view.findViewById(R.id.id_sort_game_laebel_list);
		View header = LayoutInflater.from(appContext).inflate(R.layout.sort_listview_header, labelList, false);
		headerText = (TextView) header.findViewById(R.id.sort_listview_header_tv);
		labelList.addHeaderView(header);
		bindStatusListeners();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PositionCallback) {
			homeCallback = (PositionCallback) activity;
		}
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		homeCallback = null;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		launchIntent = activity.getIntent();
		headerText.setText(R.string.sort_listview_header_tv);
		// The cache file name and both preference keys are a settings key with the user id
		// appended, so each account keeps its own labels, selection and count.
		String readText = FileUtils2.readCacheFile(appContext, 
				new StringBuilder(SettingsKeys.sortGamelabelDataKey).append(UserInfo.getUserId(appContext)).toString());
		if (!TextUtils.isEmpty(readText)) {
			List list = FloatJsonParser.parseTags(readText);
			labels.addAll(list);
		}
		// An empty cache keeps the loading spinner on screen until the network reply arrives.
		if (labels != null && labels.size() == 0) {
			statusView.setVisibility(View.VISIBLE);
			statusView.showLoading();
		}
		String labelIds = PrefUtil.getString(appContext, 
				new StringBuilder(SettingsKeys.sortGamelabelSelectIdsKey).append(UserInfo.getUserId(appContext)).toString());
		if (!TextUtils.isEmpty(labelIds)) {
			// The stored selection is a comma-separated id list. Each id becomes both key and
			// value, so a repeated id collapses into one entry.
			String[] idItems = labelIds.split(",");
			for (String labelId : idItems) {
				selectedLabels.put(labelId, labelId);
			}
		}
		labelList.setLoadMoreState(2);
		if (labelList != null) {
			labelList.registerNetworkReceiver(activity);
		}
		refreshRedCount();
		if (labelAdapter == null) {
			labelAdapter = new SortGameLabelAdapter(activity, labels);
			labelList.bindAdapter(labelAdapter);
		} else {
			// A recreated view has a new list, which needs the kept adapter bound.
			labelList.bindAdapter(labelAdapter);
			labelAdapter.notifyDataSetChanged();
		}
		bindStatusListeners();
		loadLabels();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on the application context, so onDestroy must unregister it on that same
		// context.
		appContext.registerReceiver(connReceiver, filter);
	}
	
	private void bindStatusListeners() {
		statusView.setRetryListener(new StatusRetryListener(this));
		statusView.setNetworkListener(new StatusNetworkListener(this));
	}
	
	/**
	 * Called from the connectivity receiver, the retry path and reloadIfConnected. While a request
	 * is pending, these calls do nothing.
	 */
	final void loadLabels() {
		if (!labelsLoading) {
			labelsLoading = true;
			UserApi.getInstance().getUserTags(activity, new GameLabelLoadCallback(this));
		}
	}
	
	private BroadcastReceiver connReceiver = new LabelConnectivityReceiver(this);

	@Override
	public void onDestroy() {
		if (labelList != null) {
			labelList.unregisterNetworkReceiver(activity);
		}
		if (connReceiver != null) {
			appContext.unregisterReceiver(connReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Delivered by EventBus between onAttach and onDetach. Without a network it only shows a
	 * toast, and while committing is set it ignores the event.
	 */
	public void onEvent(LabelSelectEvent ae) {
		if (ae == null) return;
		if (!CommonUtils.isNetworkConnected(appContext)) {
			ToastDialogs.showToast(activity, getResources().getString(R.string.comm_error_no_network));
		} else if (!committing) {
			committing = true;
			selectedIds = "";
			// The ids are joined with a trailing comma in the map's iteration order; keys 3 and 7
			// give "3,7," or "7,3,".
			Set keys = selectedLabels.keySet();   
			for(Iterator it = keys.iterator(); it.hasNext(); ) {
				String key = (String) it.next();
				selectedIds = selectedIds + key +",";
			}
			loadingDialog = new LoadingDialog(activity, (byte) 0);
			loadingDialog.show(getResources().getString(R.string.commit_loading));
			UserApi.getInstance().getTagDetails(activity, selectedIds, new GameLabelCommitCallback(this, ae));
		} 
	}
	
	public void finishWithResult() {
		if (labelsChanged) {
			// The launch intent is handed back unchanged together with the result code.
			activity.setResult(Activity.RESULT_OK, launchIntent);
		} else {
			activity.setResult(Activity.RESULT_CANCELED, launchIntent);
		}
		activity.finish();
	}
	
	/**
	 * Works like loadLabels but first tells the user when the device is offline.
	 */
	public final void reloadIfConnected() {
		if (!CommonUtils.isNetworkConnected(appContext)) {
			ToastDialogs.showToast(appContext, getResources().getString(R.string.comm_error_no_network));
		} else {
			loadLabels();
		}
	}
	
	final void notifyHomeRedCount(int count) {
		if (homeCallback != null) {
			homeCallback.onPositionChanged(1, count);
		}
	}

	/**
	 * Reads the stored per-user total. A missing or empty value counts as 0; otherwise the text is
	 * parsed, so "5" becomes 5 and is sent to the host at position 1.
	 */
	final void refreshRedCount() {
		String value = PrefUtil.getString(appContext, 
				new StringBuilder(SettingsKeys.sortGamelabelSelectedTotalKey).append(UserInfo.getUserId(appContext)).toString());
		int count = TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value).intValue();
		notifyHomeRedCount(count);
	}
}
