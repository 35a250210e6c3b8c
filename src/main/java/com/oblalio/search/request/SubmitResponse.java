/*
 * HTTP callback for a keyword report. Status 0 passes the raw answer text on; anything else
 * becomes a failure code.
 */
package com.oblalio.search.request;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONObject;

/**
 * Answer of a keyword report: only its status.
 */
final class SubmitResponse implements HttpCallback {
	private final ResultCallback callback;

	SubmitResponse(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String data) {
		try {
			// A missing status reads as -1 and fails the check.
			if (new JSONObject(data).optInt("status", -1) == 0) {
				callback.onSuccess(data);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both for a nonzero status and for text that is not valid JSON.
		callback.onFailure(Integer.valueOf(2));
	}

	@Override
	public void onFailure() {
		callback.onFailure(Integer.valueOf(1));
	}
}
