package com.oblalio.channel.group.list;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

/**
 * Clicking the title scrolls the list back to its top.
 */
final class TitleClickListener implements View.OnClickListener {
	private final GroupListFragment fragment;

	TitleClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Activity activity = fragment.activity;
		MessageTextUtils.scrollToTop(fragment.listView);
	}
}
