/*
 * Empties SearchActivity's search box on click by setting its text to an empty string.
 */
package com.oblalio.search;

import android.view.View;

/**
 * 清空输入的内容的监听
 */
final class ClearTextClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearTextClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
