/*
 * Forwards a tap on a hot-word label to the adapter's action listener as a keyword search, taking
 * the keyword from the same list the label adapter was built from.
 */
package com.oblalio.search.view.adapter;

import android.view.View;

import com.oblalio.home.bean.SearchKeywordItem;
import com.oblalio.search.view.OnLabelClickListener;

import java.util.List;

/**
 * A tapped hot word is searched for.
 */
final class HotLabelClickListener implements OnLabelClickListener {
	final SearchHistoryAdapter owner;
	private final List<SearchKeywordItem> keywords;

	HotLabelClickListener(SearchHistoryAdapter owner, List<SearchKeywordItem> keywords) {
		this.owner = owner;
		this.keywords = keywords;
	}

	@Override
	public final void onLabelClick(View view, int position) {
		// A tap is ignored when no listener is set or the position is outside the list; with three
		// keywords, only positions 0 to 2 search.
		if (owner.actionListener != null && position >= 0 && position < keywords.size()) {
			owner.actionListener.onKeywordSearch(keywords.get(position).getKeyword());
		}
	}
}
