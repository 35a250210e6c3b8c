/*
 * Closes the hosting activity when the back view in the fragment's title bar is tapped.
 */
package com.oblalio.channel.group.list;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final GroupListFragment fragment;

	BackClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.activity.finish();
	}
}
