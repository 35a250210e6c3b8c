/*
 * Retry button handler that, if RequestUtils.checkNetwork passes, switches statusView to loading
 * and calls loadChannelInfo again.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class NetworkRetryClickListener implements View.OnClickListener {

	final GroupActivity activity;

	NetworkRetryClickListener(GroupActivity activity) {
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
