/*
 * Programme page of the results: setData replaces the stored GameVideoInfo list, and buildRows
 * shows it as rows on the next refresh.
 */
package com.oblalio.search.fragment;

import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：节目
 */
public class NewsResultFragment extends SearchResultFragment {

	private final List<GameVideoInfo> settings = new ArrayList<GameVideoInfo>();

	public void setData(List<GameVideoInfo> data, boolean hasMore) {
		settings.clear();
		addAll(settings, data);
	}

	/**
	 * Refreshing right after the data is emptied makes the base page show its empty line.
	 */
	public void clear() {
		setData(null, false);
		refresh();
	}

	@Override
	void buildRows(List rows) {
		rows.addAll(settings);
	}
}
