/*
 * Click listener that passes a click on the back button to the search activity's onBackPressed
 * handling.
 */
package com.oblalio.search;

import android.view.View;

/**
 * 返回按钮的点击事件的监听
 */
final class BackClickListener implements View.OnClickListener {
	final SearchMoreActivity activity;

	BackClickListener(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
