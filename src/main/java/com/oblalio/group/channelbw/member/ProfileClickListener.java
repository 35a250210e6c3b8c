/*
 * Click handler attached to each member row. It holds that row's user id and the adapter, and on
 * click reads the adapter's activity and the stored id.
 */
package com.oblalio.group.channelbw.member;

import android.app.Activity;
import android.view.View;

/**
 * 列表项点击事件监听
 */
final class ProfileClickListener implements View.OnClickListener {
	private String userId;
	final BwMemberAdapter adapter;

	public ProfileClickListener(final BwMemberAdapter a, final String user) {
		adapter = a;
		userId = user;
	}

	@Override
	public final void onClick(final View v) {
		Activity context = adapter.activity;
		String user = userId;
	}
}
