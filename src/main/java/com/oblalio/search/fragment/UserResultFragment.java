/*
 * User page of the results: setData replaces the stored users, and buildRows lists them as rows in
 * the order given.
 */
package com.oblalio.search.fragment;

import com.oblalio.comm.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：用户
 */
public class UserResultFragment extends SearchResultFragment {

	private final List<UserInfo> users = new ArrayList<UserInfo>();

	public void setData(List<UserInfo> data, boolean hasMore) {
		users.clear();
		addAll(users, data);
	}

	public void clear() {
		setData(null, false);
		refresh();
	}

	@Override
	void buildRows(List rows) {
		rows.addAll(users);
	}
}
