/*
 * Handles the response to loadList for both the first load and load-more; the fragment's page and
 * the reset and showList flags decide how the result is applied. On success, rows are merged in,
 * paging flags follow the response size, and the footer and header are updated. On failure, the
 * page step is undone for load-more, and a status or toast is chosen by error code.
 */
package com.oblalio.channel.group.list;

import android.view.View;

import com.oblalio.channel.game.response.GameChannelResponse;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

final class LoadMoreCallback implements ResultCallback {

	private final boolean showList;
	private final boolean reset;
	private final GroupListFragment fragment;

	public LoadMoreCallback(GroupListFragment fragment, boolean showList, boolean reset) {
		this.fragment = fragment;
		this.showList = showList;
		this.reset = reset;
	}

	@Override
	public void onSuccess(Object data) {
		GameChannelResponse response = (GameChannelResponse) data;

		// For page 1 the response replaces all rows, including the cached ones shown at start;
		// later pages are merged onto them.
		if (fragment.page == 1) {
			fragment.items.clear();
		}

		List channelList = response.getChannelList();

		fragment.mergeItems(channelList, false);
		fragment.hasMore = false;
		fragment.loadingMore = false;

		int i = 0;
		if (channelList != null) {
			i = channelList.size();
		}

		// Example: with pageSize 24, a response of 10 rows sets footer 2 and stops paging, while
		// 24 rows leave it at 3.
		if (i < fragment.pageSize) {
			fragment.footerState = 2;
			fragment.noMoreData = true;
		} else {
			fragment.footerState = 3;
			fragment.noMoreData = false;
		}

		if (showList) {
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.statusView.setVisibility(View.GONE);
		}

		// The empty-list status and the header are handled only for the first load, not for
		// load-more.
		if (!reset) {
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
		}
		fragment.listView.setLoadMoreState(fragment.footerState);
		AppLog.logInfo("devuser", "", "SCROLL DISTANCE # getServerData 1 ");
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object data) {
		// After a failed load-more the footer goes back to "more" and the page goes back, so a
		// retry asks for the same page.
		if (reset) {
			fragment.loadingMore = false;
			fragment.page -= 1;

			fragment.footerState = 3;
			fragment.listView.setLoadMoreState(3);
		}
		// Code 2 gives toast 203, and code 4 ends paging and shows the empty status. Other codes
		// give toast 204 with network, or 202 without it.
		int i = (Integer) data;
		if (i == 2) {
			if (showList) {
				fragment.showStatusView(3);
				fragment.noMoreData = true;
			}
			fragment.handler.sendEmptyMessage(203);
		} else {
			if (i == 4) {
				fragment.noMoreData = true;
				fragment.listView.setLoadMoreState(2);
				fragment.showStatusView(4);
			} else {
				if (showList) {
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
}
