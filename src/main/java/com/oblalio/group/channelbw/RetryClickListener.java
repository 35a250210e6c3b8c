/*
 * Handler for the status view's network button, with the same steps as the retry handler: if the
 * network check passes, show loading and have the fragment, when present, reload its members.
 */
package com.oblalio.group.channelbw;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

/**
 * 页面刷新按钮点击事件监听
 */
final class RetryClickListener implements View.OnClickListener {
	final ChannelBwActivity activity;

	RetryClickListener(final ChannelBwActivity a) {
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
