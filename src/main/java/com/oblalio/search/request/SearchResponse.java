package com.oblalio.search.request;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.search.bean.SearchDataHolder;

import org.json.JSONObject;

/**
 * Builds the SearchDataHolder of a search answer, tagged with the keyword it was asked for.
 */
final class SearchResponse implements HttpCallback {
	private final String keyword;
	private final ResultCallback callback;

	SearchResponse(String keyword, ResultCallback callback) {
		this.keyword = keyword;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String data) {
		try {
			JSONObject root = new JSONObject(data);
			if (root.optInt("status", -1) != 0) {
				callback.onFailure(Integer.valueOf(2));
				return;
			}
			callback.onSuccess(new SearchDataHolder(keyword, root.optJSONObject("content")));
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
