/*
 * HTTP callback whose success and failure handlers both do nothing, so the request that uses it
 * has no visible outcome.
 */
package com.oblalio.settings;

import com.oblalio.library.http.HttpCallback;

final class DownGameNoopCallback implements HttpCallback {
	final DownGameActionListener owner;

	DownGameNoopCallback(DownGameActionListener downgameactionlistener) {
		owner = downgameactionlistener;
	}

	public final void onSuccess(String s) {
	}

	public final void onFailure() {
	}
}
