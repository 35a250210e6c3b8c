/*
 * Connects the history adapter's actions to the activity: keyword searches and history-item taps
 * both go through onKeywordSelected with different statistics codes, while clear and remove change
 * the stored history first and then rebuild the list.
 */
package com.oblalio.search;

import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.search.db.SearchHistoryStore;

/**
 * 历史操作监听
 */
final class HistoryActionListener implements com.oblalio.search.view.adapter.HistoryActionListener {
	final SearchMoreActivity activity;

	HistoryActionListener(SearchMoreActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onKeywordSearch(String word) {
		activity.onKeywordSelected(word, ActionCodes.CODE_812);
	}


	@Override
	public final void onHistoryItemClick(String word) {
		activity.onKeywordSelected(word, ActionCodes.CODE_811);
	}


	@Override
	public final void onClearHistory() {
		SearchHistoryStore.clearHistory(activity.activity);
		// Rebuilding after the store changes keeps the shown list in step with storage.
		activity.refreshHistory();
	}

	@Override
	public final void onRemoveHistoryItem(String word) {
		SearchHistoryStore.removeKeyword(activity.activity, word);
		activity.refreshHistory();
	}


}
