/*
 * Back-button handler for the title bar; it closes the given ChannelBwActivity by finishing it.
 */
package com.oblalio.group.channelbw;

import android.view.View;

/**
 * 关闭当前页面监听器
 */
final class CloseClickListener implements View.OnClickListener {
	final ChannelBwActivity activity;

	CloseClickListener(final ChannelBwActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
