/*
 * Fills one list shared with AttentionListAdapter and AttentionListCallback: stored users are
 * shown first, then a request to UserApi replaces them if it succeeds. The loading view shows only
 * while the list is empty, so a stored list stays visible during the request.
 */
package com.oblalio.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.settings.db.FollowListDao;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.view.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user follows: the stored list first, then the server's (0/10).
 */
public class AttentionListFragment extends Fragment {

	/**
	 * The adapter and the callback read this same list; it is cleared and refilled but never
	 * replaced.
	 */
	final List<UserInfo> users = new ArrayList<UserInfo>();
	AttentionListAdapter adapter;
	StatusView statusView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attention_list_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.my_attention_list);
		statusView = (StatusView) view.findViewById(R.id.loading_status_view);
		statusView.setContentView(listView);
		statusView.setRetryListener(new AttentionRetryClickListener(this));
		adapter = new AttentionListAdapter(getActivity(), users);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stored users are added before the request so the screen is not empty while it runs.
		users.addAll(FollowListDao.query(getActivity(), 0, 30));
		adapter.notifyDataSetChanged();
		loadUsers();
	}

	final void loadUsers() {
		if (users.isEmpty()) {
			statusView.setVisibility(View.VISIBLE);
			statusView.showLoading();
		}
		UserApi.getInstance().getUserList(getActivity(), 30, "0", new AttentionListCallback(this));
	}

	final void showUsers(List<UserInfo> list) {
		users.clear();
		// A null list counts as empty and shows the empty state.
		if (list != null) {
			users.addAll(list);
		}
		adapter.notifyDataSetChanged();
		if (users.isEmpty()) {
			statusView.showEmptyWithIcon(R.drawable.rss_empty_icon, getString(R.string.my_attention_empty));
		} else {
			statusView.showContent();
		}
	}
}
