/*
 * On success, replaces the activity's hot-word list in place with the returned words and rebuilds
 * the history list so they appear; failures leave the current words untouched.
 */
package com.oblalio.search;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.home.bean.SearchKeywordItem;

import java.util.List;

/**
 * 热词返回
 */
final class HotWordsCallback implements ResultCallback {
	final SearchMoreActivity activity;

	HotWordsCallback(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		List<SearchKeywordItem> words = (List<SearchKeywordItem>) result;
		activity.hotWords.clear();
		// A null or empty result leaves the list cleared, so refreshHistory then adds no hot-word
		// item.
		if (words != null && words.size() > 0) {
			activity.hotWords.addAll(words);
		}
		activity.refreshHistory();
	}

	@Override
	public final void onFailure(Object error) {
	}
}
