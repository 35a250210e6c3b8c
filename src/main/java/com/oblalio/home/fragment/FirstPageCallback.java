/*
 * Handles the result of the first-page recommend request, which the retry listeners, the
 * pull-to-refresh listener, the network receiver and the cache task all start. On success it puts
 * the response's items, tab strip data and banners into the fragment's shared fields. It creates
 * and binds the list adapter on the first result and reuses that adapter afterwards. On failure it
 * clears the loading flags and shows the failed state only when no items are listed.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.model.entity.RecommendTabData;
import com.oblalio.group.dd.R;
import com.oblalio.home.adapter.HomeVideoListAdapter;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class FirstPageCallback implements ResultCallback {
	private final boolean replaceData;
	final HomePageVideoFragment owner;

	@Override
	public final void onSuccess(Object object) {
		owner.dataResult = (RecommendTabData) object;
		List list = owner.dataResult.getItems();
		int size = list == null ? 0 : list.size();
		if (replaceData) {
			// After a refresh, the next load-more request starts again from page 2.
			owner.page = 2;
			if (owner.listAdapter != null) {
				owner.listAdapter.clear();
			}
			owner.items.clear();
			owner.tabInfos = owner.dataResult.getTabInfos();
			owner.tabDetails = owner.dataResult.getTabDetails();
			owner.refreshRecyclerView();
		}
		if (size > 0) {
			owner.items.addAll(list);
		}
		if (owner.listAdapter == null) {
			owner.listAdapter = new HomeVideoListAdapter(owner.activity, owner.items,
					AppConfig.CHANNEL_NAME, owner.listener);
			owner.listAdapter.init();
			owner.listAdapter.setTabData(owner.tabInfos, owner.tabDetails);
			owner.listView.bindAdapter(owner.listAdapter);
		} else {
			owner.listAdapter.setData(owner.items);
			owner.listAdapter.setTabData(owner.tabInfos, owner.tabDetails);
		}
		owner.listView.setLoadMoreState(8);
		owner.banner.fillData(true, owner.dataResult.getBanners());
		owner.listAdapter.notifyDataSetChanged();
		// hasCache stays false when the response had no items, so later no-network or loading
		// states can still take over the whole screen.
		if (!owner.hasCache) {
			owner.showState(4);
			owner.hasCache = !owner.items.isEmpty();
		}
		owner.loading = false;
		owner.listView.resetLoadingState();
		owner.refreshLayout.setRefreshing(false);
	}

	@Override
	public final void onFailure(Object object) {
		if (replaceData) {
			owner.loading = false;
			owner.listView.resetLoadingState();
			if (owner.items.isEmpty()) {
				owner.showState(2);
			}
			// The timeout toast is skipped while offline.
			if (CommonUtils.isNetworkConnected(owner.activity)) {
				ToastDialogs.showToast(owner.activity,
						owner.context.getResources().getString(R.string.comm_error_time_out));
			}
		}
		owner.refreshLayout.setRefreshing(false);
	}

	FirstPageCallback(HomePageVideoFragment fragment) {
		owner = fragment;
		replaceData = true;
	}
}
