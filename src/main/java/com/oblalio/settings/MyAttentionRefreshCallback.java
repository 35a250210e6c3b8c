/*
 * Selects the second tab (index 1) on the attention screen through selectTab once the operation it
 * is registered for completes.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.CompletionCallback;

final class MyAttentionRefreshCallback implements CompletionCallback {
	
	final MyAttentionAndLabelActivity activity;

	MyAttentionRefreshCallback(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.selectTab(1);
	}
	
}
