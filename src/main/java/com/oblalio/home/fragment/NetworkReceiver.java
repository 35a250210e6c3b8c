/*
 * When connectivity comes back, refetches the feed only if the list shows nothing real: items is
 * null, empty, or holds only the emptyItem placeholder. Existing content is left alone, and the
 * other registered action is ignored here.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;

import java.util.List;

/**
 * 网络监听
 */
final class NetworkReceiver extends BroadcastReceiver {
	final HomeRssFragment	owner;
	NetworkReceiver(HomeRssFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && CommUtils.isNetworkConnected(context)) {
			List arr = this.owner.items;
			if ((null == arr || 0 == arr.size() || (1 == arr.size() && arr.contains(this.owner.emptyItem)))) {
				AppLog2.info("network connected ready to refresh");
				this.owner.refreshLayout.setRefreshing(true);
				this.owner.requestServerData();
			}
		}
	}
}
