/*
 * Empties the keyword box on click; the text watcher then sees empty text, hides the clear button
 * and resets the results.
 */
package com.oblalio.search;

import android.view.View;

/**
 * 输入状态下清除文字的监听
 */
final class ClearInputClickListener implements View.OnClickListener {
	final SearchMoreActivity activity;

	ClearInputClickListener(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keywordEdit.setText("");
	}
}
