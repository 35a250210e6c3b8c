package com.oblalio.search.request;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.api.SaveGamesTask;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.search.bean.SearchDataHolder;

import org.json.JSONObject;

/**
 * Builds the SearchDataHolder of a search answer, tagged with the keyword it was asked for. The
 * games found go to the local game cache, as every game list answer does, so their downloads are
 * known to the download screens.
 */
final class SearchResponse implements HttpCallback {
	private final Context context;
	private final String keyword;
	private final ResultCallback callback;

	SearchResponse(Context context, String keyword, ResultCallback callback) {
		this.context = context;
		this.keyword = keyword;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String data) {
		try {
			JSONObject root = new JSONObject(data);
			// A missing status reads as -1, so only an explicit 0 counts as success. Failure code
			// 2 marks a bad answer and code 1 a transport failure.
			if (root.optInt("status", -1) != 0) {
				callback.onFailure(Integer.valueOf(2));
				return;
			}
			SearchDataHolder holder = new SearchDataHolder(keyword, root.optJSONObject("content"));
			// Saving runs on TaskExecutor, not on this callback's thread, and only when the answer
			// holds at least one game.
			if (!holder.getGames().isEmpty()) {
				TaskExecutor.getExecutor().execute(new SaveGamesTask(context, holder.getGames()));
			}
			callback.onSuccess(holder);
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
