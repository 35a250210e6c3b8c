/*
 * Receives the result of the member request started by BwMemberFragment.loadMembers and writes it
 * into the fragment's shared state. Both outcomes clear the loading flag and stop the refresh
 * spinner. On success it replaces the members and guide, updates the status view and adapter, then
 * queues a PrefetchTask to cache the data; on failure it keeps whatever is already shown.
 */
package com.oblalio.group.channelbw.member;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.model.GroupMemberList;
import com.oblalio.message.callback.MessageParser;

/**
 * 获取当前频道下的频道归属帐号的数据集
 */
final class BwDataCallback implements ResultCallback {
	final BwMemberFragment fragment;

	BwDataCallback(final BwMemberFragment f) {
		fragment = f;
	}

	@Override
	public final void onSuccess(Object result) {
		fragment.loading = false;
		final String json = (String) result;
		final GroupMemberList bw = MessageParser.parseGroupInfo(fragment.activity, json);
		fragment.refreshLayout.setRefreshing(false);
		fragment.listView.resetLoadingState();
		//清除帐号信息列表
		fragment.members.clear();

		if (null != bw) {
			fragment.guideHtml = bw.getLabel();
			fragment.applyGuide(fragment.guideHtml);
			
			fragment.members.addAll(bw.getMembers());
			fragment.listView.setLoadMoreState(2);
		}
	
		final int count = null == fragment.members ? 0 : fragment.members.size();
		if (0 == count && "".equals(fragment.guideHtml)) {
			// 没有数据显示空
			fragment.activity.getStatusView().showEmpty();
			fragment.activity.showStatusView();
		} else {
			fragment.activity.hideStatusView();
		}

		//通知适配器更新列表
		fragment.adapter.notifyDataSetChanged();
		//将数据保存到本地
		fragment.executor.execute(new PrefetchTask(fragment));
	}

	@Override
	public final void onFailure(Object result) {
		fragment.loading = false;
		fragment.refreshLayout.setRefreshing(false);
		fragment.listView.resetLoadingState();

		final int count = null == fragment.members ? 0 : fragment.members.size();
		// Cached rows loaded earlier stay visible; the failure page appears only when nothing at
		// all is shown.
		if (0 == count && "".equals(fragment.guideHtml)) {
			// 没有数据展示
			fragment.activity.getStatusView().showLoadFailed();
		}
	}
}
