/*
 * Starts a pull-to-refresh that always requests page 1, unless one is already running. The loading
 * flag it sets is cleared here when there is no network, otherwise by RefreshCallback when the
 * request ends.
 */
package com.oblalio.channel.group.list;

import com.oblalio.channel.game.request.GameChannelRequest;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

final class ListRefreshListener implements com.oblalio.view.OnRefreshListener {
	private final GroupListFragment fragment;

	ListRefreshListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (!fragment.loading) {

			fragment.loading = true;

			// Without network the refresh ends at once with a toast, and the progress is hidden.
			if (!CommonUtils.isNetworkConnected(fragment.getActivity())) {
				fragment.loading = false;
				ToastDialogs.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.comm_error_no_network));

				fragment.listView.hideProgress();
			} else {

				fragment.refreshLayout.setRefreshing(true);

				GameChannelRequest.getInstance().fetchGroupList(fragment.getActivity(), fragment.userId, fragment.orderType, 1, fragment.pageSize,
						new RefreshCallback(fragment));
			}

		}
	}
}
