/*
 * Handles the collected-games list reply. On status 0 it may cache the raw body, then parses it
 * with GameJsonParser.parseGameList and passes the GameList on. Other statuses, bad JSON and
 * network errors become onFailure(null), and a null callback is tolerated on every path.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.GameList;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectionResponseListener implements HttpCallback{

	private final int type;

	private final Context context;

	private final ResultCallback callback;

	CollectionResponseListener(int type, Context context, ResultCallback callback){
		this.type = type;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String strOk) {
		try {
			JSONObject json = new JSONObject(strOk);
			if(json.optInt("status", 0) == 0){
				// Only type 1 writes the cache, keyed by the fixed prefix plus the current user
				// id, so each user has a separate entry. The raw string is stored before parsing,
				// whatever parseGameList later returns.
				if(type == 1){//类型为1时缓存数据
					FileUtils2.writeCacheFile(context, "com.oblalio.group.ddCOLLECTION_GAME_KEY" + UserInfo.getUserId(context), strOk);
				}
				if(callback != null){
					GameList gameList = GameJsonParser.parseGameList(strOk);
					if(gameList != null){
						callback.onSuccess(gameList);
					} else {
						callback.onFailure(null);
					}
				}
			} else {
				if(callback != null){
					callback.onFailure(null);
				}
			}
		} catch (JSONException e) {
			if(callback != null){
				callback.onFailure(null);
			}
			e.printStackTrace();
		}
	}
	@Override
	public void onError() {
		if(callback != null){
			callback.onFailure(null);
		}
	}

}
