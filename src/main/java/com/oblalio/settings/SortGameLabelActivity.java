/*
 * Lets the user pick game labels and save the choice. The selection lives in the static map
 * GameLabelFragment.selectedLabels, which onCreate seeds from a comma-joined id list in
 * preferences. The label list is filled first from a cache file and then requested from the
 * server. loadLabels refuses to overlap requests using the loading flag, which hideLoading clears.
 * saveLabels joins the map's keys, sends them and shows the loading dialog until endSave; onSaved
 * then returns RESULT_OK and closes. onDestroy drops the handler's pending messages.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.GameLabelFragment;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.adapter.SortGameLabelAdapter;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.StatusView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Choose the game labels the user follows (3600/3622) and save the choice (3600/3623).
 */
public class SortGameLabelActivity extends BaseActivity {

	Handler handler;
	List labelList = new ArrayList();
	StatusView loadFailView;
	LoadingDialog loadingView;
	/**
	 * Set through setLabelChanged and cleared by onSaved.
	 */
	boolean labelsChanged;
	/**
	 * The id string most recently sent, with a trailing comma, for example "4,9,".
	 */
	String selectedLabelIds = "";
	private SortGameLabelAdapter adapter;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_game_label_activity);
		handler = new SortGameLabelHandler(this);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.sort_listview_header_tv);
		findViewById(R.id.title_back_iv).setOnClickListener(new SortGameLabelFinishListener(this));
		((TextView) findViewById(R.id.title_options_tv)).setText(R.string.save);
		findViewById(R.id.title_options_fl).setOnClickListener(new SortGameLabelSaveListener(this));
		ListView listView = (ListView) findViewById(R.id.sort_game_label_list);
		loadFailView = (StatusView) findViewById(R.id.loading_status_view);
		loadFailView.setContentView(listView);
		loadFailView.setRetryListener(new SortGameLabelRetryListener(this));
		loadFailView.setNetworkListener(new SortGameLabelRefreshListener(this));
		loadingView = new LoadingDialog(this, (byte) 0);
		String uid = UserInfo.getUserId(this);
		// The map is static and shared, so it is emptied before this user's saved ids are loaded.
		// Otherwise picks from an earlier visit or another user would remain.
		GameLabelFragment.selectedLabels.clear();
		String ids = PrefUtil.getString(this, SettingsKeys.sortGamelabelSelectIdsKey + uid);
		// Empty parts are skipped, so ",4,,9" gives the ids 4 and 9. Each id is stored as both key
		// and value.
		if (!TextUtils.isEmpty(ids)) {
			for (String id : ids.split(",")) {
				if (!TextUtils.isEmpty(id)) {
					GameLabelFragment.selectedLabels.put(id, id);
				}
			}
		}
		// Cached labels appear at once, and loadLabels below still asks the server.
		String cache = FileUtils2.readCacheFile(this, SettingsKeys.sortGamelabelDataKey + uid);
		if (!TextUtils.isEmpty(cache)) {
			labelList.addAll(FloatJsonParser.parseTags(cache));
		}
		adapter = new SortGameLabelAdapter(this, labelList);
		listView.setAdapter(adapter);
		loadLabels();
	}

	@Override
	protected void onDestroy() {
		// Drops pending handler messages so none reaches the finished activity.
		handler.removeCallbacksAndMessages(null);
		loadingView.release();
		super.onDestroy();
	}

	final void refreshLabels() {
		adapter.setGroups(labelList);
		adapter.notifyDataSetChanged();
	}

	public final void setLabelChanged(boolean changed) {
		labelsChanged = changed;
	}

	final void loadLabels() {
		// A request already in flight makes further calls do nothing until hideLoading runs.
		if (loading) {
			return;
		}
		loading = true;
		// The full-screen loading state shows only when nothing is on screen; with cached labels
		// the request runs quietly.
		if (labelList.isEmpty()) {
			loadFailView.setVisibility(View.VISIBLE);
			loadFailView.showLoading();
		}
		UserApi.getInstance().getUserTags(this, new SortGameLabelLoadCallback(this));
	}

	/** After a load, with or without labels. */
	final void hideLoading() {
		loading = false;
		// With an empty list the status view is left in whatever state it was in.
		if (!labelList.isEmpty()) {
			loadFailView.showContent();
		}
	}

	final void saveLabels() {
		StringBuilder ids = new StringBuilder();
		// The map's iteration order decides the id order. Each id is followed by a comma, so picks
		// 4 and 9 give "4,9," or "9,4,", and no picks give "".
		for (Iterator it = GameLabelFragment.selectedLabels.keySet().iterator(); it.hasNext(); ) {
			ids.append((String) it.next()).append(',');
		}
		selectedLabelIds = ids.toString();
		loadingView.show(getString(R.string.commit_loading));
		UserApi.getInstance().getTagDetails(this, selectedLabelIds, new SortGameLabelSaveCallback(this));
	}

	/** After a save, whether it worked or not. */
	final void endSave() {
		loadingView.release();
	}

	final void onSaved() {
		// The change counts as stored, so the flag is cleared before the result is set.
		labelsChanged = false;
		setResult(Activity.RESULT_OK);
		finish();
	}
}
