/*
 * Handles the game detail reply. On status 0 it parses a GameDetail through GameDetailParser,
 * caches the raw body per game id, adds the base_info paging flags, saves the game and hands it to
 * the callback. A non-zero status or invalid JSON reports the comm_error_server text, and a
 * network error reports the comm_error_time_out text.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailResponseListener implements HttpCallback{

    private final ResultCallback callback;

    private final Context context;

    private final String gameId;

    GameDetailResponseListener(Context context, String gameId, ResultCallback callback){
        this.context = context;
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public void onResponse(String strOk) {
        AppLog2.info("getServerGameDetail3600 str_ok: "+strOk);
        try {
            JSONObject strOkJo = new JSONObject(strOk);
            int status = strOkJo.optInt("status", 0);
            if(status == 0){
                GameDetail gameDetail = GameDetailParser.parseGameDetail(strOk);
                if(gameDetail != null){
                    // The cache key is "GameDetailData" plus the game id, so each game keeps its
                    // own copy of the raw reply. It is only written after parsing gave a non-null
                    // detail.
                    FileUtils2.writeCacheFile(context, "GameDetailData"+gameId, strOk);

                    /*
                     * 视频游戏详情的基本信息
                     */
                    JSONObject gameBaseJson = null;
                    // The reply is read a second time here because GameDetailParser does not read
                    // base_info. Each of the two flags is true only for the string "1".
                    gameBaseJson = strOkJo.optJSONObject("content").optJSONObject("base_info");
                    if(gameBaseJson != null){
                        gameDetail.setHasMoreBd("1".equals(gameBaseJson.optString("bd_more_flag")));//: 下页是否还有节目, 0无， 1有
                        gameDetail.setHasMoreVideo("1".equals(gameBaseJson.optString("video_more_flag")));//; 下页是否还有点赞视频,0无，1有
                    }
                }
                GameJsonParser.saveGame(context, gameDetail);
                if(callback != null){
                    callback.onSuccess(gameDetail);
                }
            } else {
                if(callback != null){
                    callback.onFailure(context.getString(R.string.comm_error_server));
                }
            }
        } catch (JSONException e) {
            if(callback != null){
                callback.onFailure(context.getString(R.string.comm_error_server));
            }
            e.printStackTrace();
        }

    }

    @Override
    public void onError() {
        callback.onFailure(context.getString(R.string.comm_error_time_out));
    }
}
