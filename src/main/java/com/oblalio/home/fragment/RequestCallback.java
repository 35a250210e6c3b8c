/*
 * Handles the outcome of the feed request made by requestServerData. Both paths clear loading
 * first and stop the spinner last, even when the fragment is no longer added; list and status
 * updates happen only while isAdded(). isRefresh is fixed at true, so each success replaces items
 * with the returned list, rebinds the header and rebuilds the selected IDs when page is 1, then
 * advances page. A null result marks loadError and shows the empty state when nothing is listed.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.RssData;
import com.oblalio.view.ToastDialogs;

import java.util.ArrayList;
import java.util.List;

/** 请求服务器数据监听 */
final class RequestCallback implements ResultCallback {
	final HomeRssFragment	outer;
	private final boolean		isRefresh	= true;

	RequestCallback(HomeRssFragment outer) {
		this.outer = outer;
	}
	@Override
	public void onSuccess(Object msg) {

		this.outer.loading = false;

		if (outer.isAdded()) {

			if (null != msg) {
				outer.homeData = (RssData) msg;
				List arr = outer.homeData.getItems();

				if (null == outer.items) {
					outer.items = new ArrayList();
				}

				if (isRefresh) {
					outer.listView.resetLoadingState();
					outer.items.clear(); // 如果是加载更多 不能清空列表
					outer.loadError = true;
				} else {
					outer.loading = false;
					outer.listView.setLoadMoreState(3);
				}

				outer.loadError = false;

				if (isRefresh) {
					outer.showStatusView(4);
					// 标记已有数据
					outer.hasCache = true;
					// items was just cleared, so status 1 shows at once; the page-1 block below
					// switches to 4 if the server returned entries.
					if (outer.items.isEmpty()) {
						outer.showStatusView(1);
					}
				}

				// 追加数据
				outer.items.addAll(arr);
				// 首页数据处理
				if (outer.page == 1) {
					if (null != outer.items && 0 != outer.items.size()) {
						outer.showStatusView(4);
					} else {
						outer.showStatusView(1);
					}

					// 绑定头部数据
					outer.headerHolder.bindData(outer.homeData.getUpers(), outer.homeData.getHeaderData());

					// 重建列表
					outer.rebuildSelectedIds();

					// An empty result still leaves one emptyItem so the list is never empty. For
					// example, with no entries returned, the status is 1 and items becomes
					// [emptyItem].
					if (null == outer.items || 0 == outer.items.size()) {
						outer.items.add(outer.emptyItem);
					}
				}

				// 通知数据刷新
				outer.adapter.setData(outer.items);
				outer.adapter.notifyDataSetChanged();
				// 如果是刷新 将列表滚动置顶
				if (isRefresh) {
					outer.listView.setSelection(0);
				}

				if (!outer.loadError) {
					this.outer.loadError = false;
					outer.listView.setLoadMoreState(2);
				}

				// 页数增加
				outer.page++;
			} else {
				outer.loadError = true;
				outer.listView.setLoadMoreState(2);

				if (isRefresh && outer.items.isEmpty()) {
					outer.showStatusView(1);
				}
			}
		}

		outer.refreshLayout.setRefreshing(false);

	}
	@Override
	public void onFailure(Object msg) {

		outer.loading = false;

		if (outer.isAdded()) {
			outer.listView.setLoadMoreState(3);
			if (isRefresh) {
				outer.listView.resetLoadingState();

				// 如果列表为空显示失败状态
				if (outer.items.isEmpty()) {
					outer.showStatusView(2);
				}

			} else {
				outer.loading = false;
			}
			// Shows a time-out toast for any failure while the fragment is added.
			ToastDialogs.showIconToast(outer.getActivity(), R.drawable.expression_cared_26, outer.getResources().getString(R.string.comm_error_time_out));
		}

		outer.refreshLayout.setRefreshing(false);
	}
}
