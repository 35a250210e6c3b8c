/*
 * Applies one page of the tool-list request to the state shared with AssistantToolActivity. It
 * reads and writes apps, page, hasMore and loading, then updates the adapter, the pull-to-refresh
 * view, the load-more footer and the status view to match.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.settings.protocol.AssistantToolParser;

import java.util.List;

/**
 * One page of tools: the first page replaces the list and is cached, later pages are appended.
 */
final class AssistantLoadCallback implements ResultCallback {
	final AssistantToolActivity activity;
	private final boolean more;

	AssistantLoadCallback(AssistantToolActivity activity, boolean more) {
		this.activity = activity;
		this.more = more;
	}

	@Override
	public final void onSuccess(Object result) {
		// Cleared first so another load can start whatever the outcome.
		activity.loading = false;
		String json = (String) result;
		List list = AssistantToolParser.parseToolList(json);
		if (!more) {
			activity.apps.clear();
			PrefUtil.putString(activity, SettingsKeys.assistantToolDataKey, json);
		}
		activity.apps.addAll(list);
		activity.page++;
		// A full page means more may follow: with pageSize 20, a result of 20 keeps paging, while
		// a result of 12 stops it.
		activity.hasMore = list.size() >= activity.pageSize;
		activity.adapter.notifyDataSetChanged();
		activity.refreshLayout.setRefreshing(false);
		// The footer is set to state 3 while more pages remain or nothing is listed, and to 2 once
		// the last page is in.
		activity.listView.setLoadMoreState(activity.hasMore || activity.apps.isEmpty() ? 3 : 2);
		if (activity.apps.isEmpty()) {
			activity.statusView.setVisibility(View.VISIBLE);
			activity.statusView.showEmpty();
		} else {
			activity.statusView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onFailure(Object error) {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		activity.listView.setLoadMoreState(3);
		// Rows already loaded stay on screen after a failure; the status view appears only when
		// nothing is listed.
		if (activity.apps.isEmpty()) {
			activity.statusView.setVisibility(View.VISIBLE);
			if (CommonUtils.isNetworkConnected(activity)) {
				activity.statusView.showLoadFailed();
			} else {
				activity.statusView.showNoNetwork();
			}
		}
	}
}
