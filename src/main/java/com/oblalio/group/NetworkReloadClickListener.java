/*
 * Reload tap handler: when the network check passes, it shows the loading state and requests the
 * channel info again; otherwise it does nothing.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class NetworkReloadClickListener implements View.OnClickListener {

	final GroupActivity activity;

	NetworkReloadClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (RequestUtils.checkNetwork(activity.activity)) {
			activity.statusView.showLoading();
			activity.loadChannelInfo();
		}
	}
}
