/*
 * Games page of the results: setData replaces the stored games, and buildRows hands them to the
 * base page as rows in the order given.
 */
package com.oblalio.search.fragment;

import com.oblalio.game.data.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：游戏
 */
public class GameResultFragment extends SearchResultFragment {

	private final List<GameInfo> games = new ArrayList<GameInfo>();

	public void setData(List<GameInfo> data, boolean hasMore) {
		// Nothing is shown until refresh runs; a null list leaves the page empty.
		games.clear();
		addAll(games, data);
	}

	public void clear() {
		setData(null, false);
		refresh();
	}

	@Override
	void buildRows(List rows) {
		rows.addAll(games);
	}
}
