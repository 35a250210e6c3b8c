/*
 * Retry handler for the status view. When the network check passes, it switches the status view to
 * loading and asks the channel fragment, if one exists, to fetch members again; otherwise it does
 * nothing.
 */
package com.oblalio.group.channelbw;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

/**
 * 重新加载数据按钮监听器
 */
final class ReloadClickListener implements View.OnClickListener {
	final ChannelBwActivity activity;

	ReloadClickListener(final ChannelBwActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		if (RequestUtils.checkNetwork(activity.activity)) {
			//加载过程
			activity.statusView.showLoading();
			if (null != activity.channelFragment) {
				activity.channelFragment.loadMembers();
			}
		}
	}
}
