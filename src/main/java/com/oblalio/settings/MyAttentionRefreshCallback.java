package com.oblalio.settings;

import com.oblalio.message.main.callback.PanelCallback;

/**
 * Pull-to-refresh callback that reloads the attention screen with argument 1.
 */
final class MyAttentionRefreshCallback implements PanelCallback {
	
	final MyAttentionAndLabelActivity activity;

	MyAttentionRefreshCallback(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		MyAttentionAndLabelActivity.access$2800(activity, 1);
	}
	
}
