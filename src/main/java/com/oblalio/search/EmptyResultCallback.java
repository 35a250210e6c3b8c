/*
 * Callback that ignores both success and failure, for requests whose response is not used, such as
 * requestSearch.
 */
package com.oblalio.search;

import com.oblalio.comm.callback.ResultCallback;

/**
 * 空结果回调
 */
final class EmptyResultCallback implements ResultCallback {
	final SearchMoreActivity activity;

	EmptyResultCallback(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
	}

	@Override
	public final void onFailure(Object error) {
	}
}
