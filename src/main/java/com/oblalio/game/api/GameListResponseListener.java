/*
 * Handles the reply for the download page game list. It parses the games that need an update and
 * those that don't, hands both lists to background GameListSaveTask runs, and sends them to the
 * callback in a Bundle under "gameList", "installGameList" and "hasMore". A non-zero status,
 * missing content, invalid JSON or a network error gives onFailure(null).
 */
package com.oblalio.game.api;

import android.content.Context;
import android.os.Bundle;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.http.HttpCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class GameListResponseListener implements HttpCallback{

	private final ResultCallback callback;

	private final Context context;

	GameListResponseListener(ResultCallback callback, Context context){
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onResponse(String strOk) {
		AppLog2.info("getUpdateGameListInDownloadPage str_ok: "+strOk);
		try {
			JSONObject strOkJson = new JSONObject(strOk);
			int status = strOkJson.optInt("status", 0);
			if(status==0){
				JSONObject contentJo = strOkJson.optJSONObject("content");
				if(contentJo != null){

					boolean hasMore = false;
					//需要更新的游戏列表
					ArrayList gameList = GameInfo.parseGames(contentJo.optString("game_info"), -1, false);

					//不用更新的游戏列表
					ArrayList notUpdateGameList = GameInfo.parseGames(contentJo.optString("game_noupdate_info"), -1, false);

					JSONObject args_info_jo = contentJo.optJSONObject("args_info");
					// hasMore needs args_info with is_more exactly 1; a value of 2 or a missing
					// args_info leaves it false.
					if(args_info_jo != null && args_info_jo.optInt("is_more", 0) == 1){
						hasMore = true;
					}

					// 保存数据
					TaskExecutor.getExecutor().execute(new GameListSaveTask(this, context, gameList));
					TaskExecutor.getExecutor().execute(new GameListSaveTask(this, context, notUpdateGameList));

					if(callback != null){
						Bundle bundle = new Bundle();
						bundle.putSerializable("gameList", gameList);
						bundle.putSerializable("installGameList", notUpdateGameList);
						bundle.putBoolean("hasMore", hasMore);
						callback.onSuccess(bundle);
					}

				} else {
					if(callback != null){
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
