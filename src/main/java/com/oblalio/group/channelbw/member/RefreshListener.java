/*
 * Pull-to-refresh handler that starts loadMembers only when no load is running. Otherwise it just
 * resets the list's loading state, so requests do not overlap.
 */
package com.oblalio.group.channelbw.member;

import com.oblalio.view.OnRefreshListener;

/**
 * 刷新事件监听
 */
final class RefreshListener implements OnRefreshListener {
	final BwMemberFragment fragment;

	RefreshListener(final BwMemberFragment f) {
		fragment = f;
	}

	@Override
	public final void onRefresh() {
		if (!fragment.loading) {
			fragment.loadMembers();
		} else {
			fragment.listView.resetLoadingState();
		}
	}
}
