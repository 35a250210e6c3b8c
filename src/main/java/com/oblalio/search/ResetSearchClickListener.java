/*
 * On click, hides SearchActivity's keyboard, runs its search and then calls refreshSearch(true),
 * in that order.
 */
package com.oblalio.search;

import android.view.View;

/**
 * 搜索状态下的点击事件
 */
final class ResetSearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ResetSearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideKeyboard();
		activity.search();
		activity.refreshSearch(true);
	}
}
