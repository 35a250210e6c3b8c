/*
 * Runnable that saves the keyword given at construction into the search history store;
 * loadHotWords runs it on TaskExecutor's executor.
 */
package com.oblalio.search;

import com.oblalio.search.db.SearchHistoryStore;

/**
 * 保存搜索关键词的后台任务
 */
 final class SaveKeywordTask implements Runnable {
	private final String keyword;
	final SearchMoreActivity activity;

	SaveKeywordTask(SearchMoreActivity activity,String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		SearchHistoryStore.saveKeyword(activity.activity, keyword);
	}
}
