/*
 * HTTP callback for the hot words request. It checks the status, caches the raw answer in
 * preferences and hands the parsed list on. A refused answer or a parse error reports 2, and no
 * answer reports 1.
 */
package com.oblalio.search.request;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;

import org.json.JSONObject;

/**
 * Parses the hot words and keeps the raw answer under search_games_hot_word_key.
 */
final class HotWordsResponse implements HttpCallback {
	private final Context context;
	private final ResultCallback callback;

	HotWordsResponse(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String data) {
		try {
			JSONObject root = new JSONObject(data);
			// A missing status reads as -1, which counts as refused.
			if (root.optInt("status", -1) != 0) {
				callback.onFailure(Integer.valueOf(2));
				return;
			}
			// The cache is written only after the status check, so a refused answer never replaces
			// a stored good one.
			PrefUtil.putString(context, SearchRequestManager.HOT_WORD_KEY, data);
			callback.onSuccess(HotWordParser.parse(root));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(Integer.valueOf(2));
		}
	}

	@Override
	public void onFailure() {
		callback.onFailure(Integer.valueOf(1));
	}
}
