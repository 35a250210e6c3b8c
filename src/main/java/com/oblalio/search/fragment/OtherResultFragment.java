/*
 * Video page of the results: setData replaces the stored items, and buildRows lists them as rows
 * in the order given.
 */
package com.oblalio.search.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：视频
 */
public class OtherResultFragment extends SearchResultFragment {

	private final List videos = new ArrayList();

	public void setData(List data, boolean hasMore) {
		videos.clear();
		addAll(videos, data);
	}

	public void clear() {
		setData(null, false);
		refresh();
	}

	@Override
	void buildRows(List rows) {
		rows.addAll(videos);
	}
}
