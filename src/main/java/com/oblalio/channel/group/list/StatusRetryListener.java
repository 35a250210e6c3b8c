/*
 * When the status view's retry button is tapped, shows a no-network toast if still offline.
 * Otherwise it shows loading and requests the current page with showList set.
 */
package com.oblalio.channel.group.list;

import android.view.View;

import com.oblalio.library.util.CommonUtils;

final class StatusRetryListener implements View.OnClickListener {
	private final GroupListFragment fragment;

	StatusRetryListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!CommonUtils.isNetworkConnected(fragment.getActivity())) {
			fragment.handler.sendEmptyMessage(202);
		} else {
			fragment.showStatusView(1);
			fragment.loadList(false, true);
		}
	}
}
