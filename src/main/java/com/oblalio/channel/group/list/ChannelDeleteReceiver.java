/*
 * Handles the delete-channel broadcast registered by GroupListFragment. It removes the user's
 * relation to the named channel from the local database, then rebuilds the list from the locally
 * stored page, updating the footer or showing the empty status.
 */
package com.oblalio.channel.group.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.db.ChannelRelationDao;

final class ChannelDeleteReceiver extends BroadcastReceiver {

	private final GroupListFragment fragment;

	ChannelDeleteReceiver(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String channelId = intent.getStringExtra("channelId");
			// A missing or empty channelId means the broadcast is ignored entirely.
			if (!TextUtils.isEmpty(channelId)) {

				ChannelRelationDao.deleteRelation(fragment.activity, channelId, fragment.userId);

				// The rows are refilled from the local store after the deletion rather than edited
				// in place.
				fragment.items.clear();
				fragment.items.addAll(ChannelInfoDao.getChannelPage(fragment.getActivity(), fragment.userId, fragment.page));

				if (fragment.items.size() > 0) {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.statusView.setVisibility(View.GONE);
					// Fewer rows than pageSize (24) mean a partial page, so the footer shows all
					// loaded (2); a full page leaves it at more available (3).
					if (fragment.items.size() < fragment.pageSize) {
						fragment.footerState = 2;
					} else {
						fragment.footerState = 3;
					}
					fragment.listView.setLoadMoreState(fragment.footerState);
					fragment.adapter.notifyDataSetChanged();
				} else {
					fragment.showStatusView(4);
				}
			}

		}
	}
}
