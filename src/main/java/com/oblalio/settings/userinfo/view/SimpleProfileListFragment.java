/*
 * Minimal profile list tab. Its first load marks the fragment loaded and binds a UserHomeAdapter
 * for the profile user over an empty list, while the paged load does nothing. isSelf and isPrivate
 * both return false.
 */
package com.oblalio.settings.userinfo.view;

import java.util.ArrayList;
import java.util.List;

import com.oblalio.settings.userinfo.LoadCallback;
import com.oblalio.settings.userinfo.UserInfoListFragment;
import com.oblalio.settings.userinfo.adapter.UserHomeAdapter;

public class SimpleProfileListFragment extends UserInfoListFragment {
	private List items;
	private UserHomeAdapter adapter;

	@Override
	protected final void loadData(LoadCallback callback) {
		loaded = true;
		items = new ArrayList();
		adapter = new UserHomeAdapter(getActivity(), items, userId);
		listView.bindAdapter(adapter);
	}

	@Override
	protected final void loadData(boolean isFirst, LoadCallback callback) {
		
	}

	@Override
	protected final boolean isSelf() {
		return false;
	}

	@Override
	protected final boolean isPrivate() {
		return false;
	}
	
	@Override
	public final int getItemCount() {
		return 0;
	}

	public final void collapseHeader() {
		if (isAdded() && initialized) {
		}
	}
}
