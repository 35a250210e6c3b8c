/*
 * Applies a pull-to-refresh result. On success, the list is rebuilt from page 1 with new rows
 * placed first, paging flags are set from the response size, and the refresh spinner stops. On
 * failure, the flags and spinner are reset and a toast is chosen by error code.
 */
package com.oblalio.channel.group.list;

import android.view.View;

import com.oblalio.channel.game.response.GameChannelResponse;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

final class RefreshCallback implements ResultCallback {

	private final boolean showStatus;
	private final GroupListFragment fragment;

	public RefreshCallback(GroupListFragment fragment) {
		this.fragment = fragment;
		this.showStatus = false;
	}

	@Override
	public void onSuccess(Object data) {
		GameChannelResponse response = (GameChannelResponse) data;

		// Rows are cleared before merging, so the list holds only the server's page 1.
		fragment.items.clear();
		List channelList = response.getChannelList();

		// Resets paging so that the next load-more asks for page 2.
		fragment.page = 1;

		fragment.hasMore = false;
		// Clearing loading lets ListRefreshListener accept the next pull.
		fragment.loading = false;
		fragment.listView.resetLoadingState();

		fragment.mergeItems(channelList, true);

		if (showStatus) {
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.statusView.setVisibility(View.GONE);
		}

		if (fragment.adapter != null) {
			int i = 0;
			if (channelList != null) {
				i = channelList.size();
			}

			// Same rule as in LoadMoreCallback: fewer than pageSize rows mark the last page.
			if (i < fragment.pageSize) {
				fragment.footerState = 2;
				fragment.noMoreData = true;
			} else {
				fragment.footerState = 3;
				fragment.noMoreData = false;
			}

			if (fragment.items != null && fragment.items.size() <= 0) {
				if (CommonUtils.isNetworkConnected(fragment.getActivity()))
					fragment.showStatusView(3);
				else {
					fragment.showStatusView(2);
				}

				fragment.headerAdapter.hideHeader();

				fragment.listView.setLoadMoreState(2);
			} else {
				fragment.headerAdapter.showHeader();
			}

			fragment.listView.setLoadMoreState(fragment.footerState);

			fragment.adapter.notifyDataSetChanged();
		}

		// Runs whether or not the adapter exists, so the spinner always stops on success.
		fragment.refreshLayout.setRefreshing(false);

	}

	@Override
	public void onFailure(Object data) {
		fragment.loading = false;

		fragment.refreshLayout.setRefreshing(false);

		int code = (Integer) data;
		fragment.listView.resetLoadingState();
		if (code == 2) {
			if (showStatus) {
				fragment.showStatusView(2);
				fragment.noMoreData = true;
			}
			fragment.handler.sendEmptyMessage(203);
		} else {
			if (showStatus) {
				fragment.showStatusView(3);
				fragment.noMoreData = true;
			}

			if (CommonUtils.isNetworkConnected(fragment.getActivity()))
				fragment.handler.sendEmptyMessage(204);
			else {
				fragment.handler.sendEmptyMessage(202);
			}
		}

	}

}
