package com.oblalio.channel.group.list;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

/**
 * Clicking the title passes the list to MessageTextUtils.process.
 */
final class TitleClickListener implements View.OnClickListener {
	private final GroupListFragment fragment;

	TitleClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Activity activity = fragment.activity;
		MessageTextUtils.process(fragment.listView);
	}
}
