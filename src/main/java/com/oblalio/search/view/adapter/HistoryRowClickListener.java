/*
 * Each instance is bound to one keyword and one action when a history row is drawn. A tap reads
 * the adapter's current action listener and forwards the keyword to the matching callback, and
 * does nothing while no listener is set.
 */
package com.oblalio.search.view.adapter;

import android.view.View;

/**
 * A tap on a history row: search its keyword, remove it, or clear the whole history.
 */
final class HistoryRowClickListener implements View.OnClickListener {
	/**
	 * Action codes chosen by SearchHistoryAdapter. Any value other than SEARCH or REMOVE ends in
	 * onClearHistory.
	 */
	static final int SEARCH = 0;
	static final int REMOVE = 1;
	static final int CLEAR = 2;

	final SearchHistoryAdapter owner;
	private final int action;
	private final String keyword;

	HistoryRowClickListener(SearchHistoryAdapter owner, int action, String keyword) {
		this.owner = owner;
		this.action = action;
		this.keyword = keyword;
	}

	@Override
	public final void onClick(View v) {
		if (owner.actionListener == null) {
			return;
		}
		switch (action) {
		case SEARCH:
			owner.actionListener.onHistoryItemClick(keyword);
			break;
		case REMOVE:
			owner.actionListener.onRemoveHistoryItem(keyword);
			break;
		default:
			owner.actionListener.onClearHistory();
			break;
		}
	}
}
