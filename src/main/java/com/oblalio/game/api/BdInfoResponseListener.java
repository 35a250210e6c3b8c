/*
 * Turns the reply to the paged bd info request from GameRequests.getVideoBds into a GameVideoPage
 * for the ResultCallback. A non-zero status, invalid JSON or a network error reports
 * onFailure(null).
 */
package com.oblalio.game.api;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoPage;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.FloatJsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BdInfoResponseListener implements HttpCallback {

	private final ResultCallback callback;

	BdInfoResponseListener(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String strOk) {
		try {
			JSONObject oldJson = new JSONObject(strOk);
			int status = oldJson.optInt("status", 0);
			if (status == 0) {
				JSONObject contentJo = oldJson.optJSONObject("content");
				if (contentJo != null) {
					JSONObject baseInfo = contentJo.optJSONObject("base_info");
					// hasMore is true only when base_info exists and bd_more_flag is the string
					// "1". A missing base_info or any other value, such as "0", gives false.
					boolean hasMore = baseInfo != null && "1".equals(baseInfo.optString("bd_more_flag"));
					List tempUsers = FloatJsonParser.parseUserInfoList(contentJo.optJSONArray("bd_info"));
					callback.onSuccess(new GameVideoPage(tempUsers, hasMore));
				}
			} else {
				callback.onFailure(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure(null);
		}
	}

	@Override
	public void onError() {
		callback.onFailure(null);
	}

}
