/*
 * Lists assistant tools page by page. A tool list cached in preferences is shown at once when
 * present, then loadApps requests page 1 of 25 from the server. Install changes reach the list
 * through a callback registered with the shared GameInstallManager and through two broadcast
 * receivers. refreshApp repaints one row, found by package name through indexOfApp and
 * getHolderAt. The loading flag and page counter are shared by refresh, reload and load-more
 * requests. AssistantLoadCallback receives this activity along with whether the request was a
 * load-more.
 */
package com.oblalio.settings;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.CommConstants;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.manager.GameInstallManager;
import com.oblalio.game.manager.callback.InstallCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.adapter.AssistantToolAdapter;
import com.oblalio.settings.holder.AssistantToolHolder;
import com.oblalio.settings.protocol.AssistantToolParser;
import com.oblalio.settings.protocol.AssistantToolRequest;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssistantToolActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView titleView;
	private FrameLayout optionsLayout;
	StatusView statusView;
	SwipeRefreshLayout refreshLayout;
	NewMyListView listView;
	boolean loading;

	/**
	 * hasMore gates loadMoreApps; page counts from 1, and pageSize sets how many tools each
	 * request asks for.
	 */
	boolean hasMore = true;
	int page = 1;
	int pageSize = 25;

	AssistantToolAdapter adapter;
	/**
	 * Backing list handed to the adapter; cached tools are added to it before the adapter is
	 * built.
	 */
	List apps = new ArrayList();
	/**
	 * Static, so every instance shares it, and it lasts until some instance's onDestroy clears it.
	 */
	public static Map appCache = new HashMap();

	private GameInstallManager installManager;
	private InstallCallback installCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assistan_tool_activity);
		backButton = (ImageButton) findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);
		optionsLayout = (FrameLayout) findViewById(R.id.title_options_fl);
		optionsLayout.setVisibility(View.GONE);
		statusView = (StatusView) findViewById(R.id.loading_status_view);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
		listView = (NewMyListView) findViewById(R.id.id_newmylist);
		listView.setLoadMoreState(3);
		if (listView != null) {
			listView.registerNetworkReceiver(mActivity);
		}

		refreshLayout.setColorSchemeResources(new int[] { R.color.color_ff6e53 });
		titleView.setText(R.string.assisrant_tool_title);

		String cache = PrefUtil.getString(mActivity, SettingsKeys.assistantToolDataKey);
		// The loading view is shown first and hidden only when the cache yields at least one tool.
		// An empty or unparsable cache leaves it showing while the request runs.
		statusView.showLoading();
		if (!TextUtils.isEmpty(cache)) {
			List list = AssistantToolParser.parseToolList(cache);
			if (list != null && list.size() > 0) {
				apps.addAll(list);
				statusView.setVisibility(View.GONE);
			}
		}
		installCallback = new AssistantInstallCallback(this);
		installManager = GameInstallManager.getInstance(mActivity.getApplicationContext());
		installManager.addCallback(installCallback);

		backButton.setOnClickListener(new AssistantBackClickListener(this));
		statusView.setRetryListener(new AssistantRetryListener(this));
		statusView.setRecommendListener(new AssistantEmptyListener(this));
		refreshLayout.setOnRefreshListener(new AssistantRefreshListener(this), CommConstants.EMPTY_VALUE);
		listView.setOnPullListener(new AssistantLoadMoreListener(this));
		adapter = new AssistantToolAdapter(mActivity, apps, installManager);
		listView.bindAdapter(adapter);
		loadApps(false);
		// Field initializers run when the activity is constructed, so installReceiver and
		// uninstallReceiver are already set here even though they are declared further down.
		if (installReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.oblalio.group.dd.installed.app.success");
			filter.addAction("com.oblalio.group.dd.installing.game");
			filter.addAction(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION);
			// One receiver handles install success, installing, download changes and connectivity
			// changes.
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(installReceiver, filter);
		}

		if (uninstallReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// ACTION_PACKAGE_REMOVED is delivered only to filters with the package data scheme, so
			// without this line the receiver would get nothing.
			filter.addDataScheme("package");
			registerReceiver(uninstallReceiver, filter);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (installManager != null) {
			// Re-adds the callback that onStop removes, so install updates reach the list only
			// while the screen is started.
			installManager.addCallback(installCallback);
		}
		if (adapter != null) {
			// Redraws every row so that install states which changed while the screen was stopped
			// are shown.
			adapter.notifyDataSetChanged();
		}

		StatisticsReporter.report(mActivity, "540", CommConstants.EMPTY_VALUE, CommConstants.EMPTY_VALUE, CommConstants.EMPTY_VALUE, CommConstants.EMPTY_VALUE, CommConstants.EMPTY_VALUE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (installManager != null) {
			installManager.removeCallback(installCallback);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static cache here also empties it for any other live instance.
		appCache.clear();
		if (installReceiver != null) {
			mActivity.unregisterReceiver(installReceiver);
		}
		if (uninstallReceiver != null) {
			mActivity.unregisterReceiver(uninstallReceiver);
		}
		if (listView != null) {
			listView.unregisterNetworkReceiver(mActivity);
		}

	}

	private BroadcastReceiver installReceiver = new AssistantInstallReceiver(this);
	private BroadcastReceiver uninstallReceiver = new AssistantUninstallReceiver(this);
	Handler handler = new AssistantToolHandler(this, this);

	/**
	 * A user refresh checks the network first and only shows a toast when offline; reloadApps
	 * skips that check.
	 */
	void refreshApps() {
		if (!CommonUtils.isNetworkConnected(this)) {
			ToastDialogs.showToast(mActivity, getResources().getString(R.string.comm_error_no_network));
		} else {
			loadApps(false);
		}
	}

	void loadMoreApps() {
		// Does nothing when hasMore is false. Otherwise the footer is set to state 1 before the
		// next page is requested.
		if (hasMore) {
			listView.setLoadMoreState(1);
			loadApps(true);
		}
	}

	void reloadApps() {
		loadApps(false);
	}

	/**
	 * loading stops a second request while one is running; a first-page load starts again at page
	 * 1, and AssistantLoadCallback moves page on.
	 */
	private void loadApps(final boolean more) {
		if (!loading) {
			this.loading = true;
			if (!more) {
				page = 1;
			}
			final AssistantToolRequest appInstance = AssistantToolRequest.getInstance();
			appInstance.requestTools(mActivity, page, pageSize, new AssistantLoadCallback(this, more));
		}
	}

	/**
	 * Repaints the row of the tool with this package when it is on screen.
	 */
	final void refreshApp(String packageName) {
		// A package not in the list gives -1 and skips the holder lookup. A row scrolled off
		// screen gives a null holder, so nothing is repainted.
		int index = indexOfApp(packageName);
		AssistantToolHolder holder = index < 0 ? null : getHolderAt(index);
		if (holder != null) {
			holder.refreshButton();
		}
	}

	/**
	 * Linear search by package name that returns false for an empty list. packageName must not be
	 * null, because equals is called on it.
	 */
	boolean containsApp(String packageName) {
		if (apps != null && apps.size() > 0) {
			Iterator iterator = apps.iterator();
			while (iterator.hasNext()) {
				if (packageName.equals(((GameInfo) iterator.next()).getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Maps a data index to a visible child. With 1 header, index 3 is list position 4, and with
	 * the first visible position at 2 it is child 2. Positions outside the visible range return
	 * null, as do rows whose tag is not a tool holder.
	 */
	public final AssistantToolHolder getHolderAt(int index) {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosotion = listView.getLastVisiblePosition();
		int position = index + listView.getHeaderViewsCount();
		if (position > lastPosotion || position < firstPosition) {
			return null;
		}
		int childIndex = position - firstPosition;
		View child = listView.getChildAt(childIndex);
		Object holder = child.getTag();
		if (holder instanceof AssistantToolHolder) {
			return (AssistantToolHolder) holder;
		}
		return null;
	}

	/**
	 * Returns the position of the first tool whose package name matches, or -1 when none match or
	 * the list is empty.
	 */
	int indexOfApp(String packageName) {
		if (apps != null && apps.size() > 0) {
			int index = 0;
			for (GameInfo app : (List<GameInfo>) apps) {
				if (packageName.equals(app.getPackageName())) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

}
