/*
 * Handles the reply to a collect or uncollect request for a game video. On status 0 with a
 * callback present, it broadcasts the new state with type, game id and video id as string extras.
 * It then records the change through KeywordFilter.saveCollectionSum (true for type 1, false
 * otherwise) and calls onSuccess(null). A non-zero status or bad JSON reports onFailure(null). A
 * transport failure also lowers GameTabFragment.ratio.
 */
package com.oblalio.game.api;

import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.home.fragment.GameTabFragment;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.KeywordFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏或取消相关视频请求回调
 */
final class GameCollectCallback implements HttpCallback {

    private final ResultCallback callback;
    private final Context context;
    private final int type;
    private final String gameId;
    private final String videoId;

    GameCollectCallback(ResultCallback callback, Context context, int type, String gameId, String videoId) {
        this.callback = callback;
        this.context = context;
        this.type = type;
        this.gameId = gameId;
        this.videoId = videoId;
    }

    @Override
    public void onSuccess(String str_ok) {
        // type = 1 是收藏，其它是取消收藏
        AppLog2.info("collectionGameOrCancel str_ok: " + str_ok);
        try {
            JSONObject json = new JSONObject(str_ok);
            int status = json.optInt("status", 0);
            // 成功
            if (status == 0) {
                // The broadcast and the saved collection count happen only when a callback was
                // given; with a null callback a successful reply has no side effects.
                if (callback != null) {
                    // 发送全局广播判断视频 已收藏和取消收藏状态
                    Context context = GameCollectCallback.this.context;
                    // type is converted to a string, so receivers read every extra as a string,
                    // for example "1" for type 1.
                    String type = String.valueOf(GameCollectCallback.this.type);
                    String gameId = GameCollectCallback.this.gameId;
                    String videoId = GameCollectCallback.this.videoId;
                    // Without a context the broadcast is skipped, but the count update and
                    // onSuccess still run.
                    if(context != null) {
                        String collect_or_cannel = "com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST";
                        Intent intent = new Intent(collect_or_cannel);
                        intent.putExtra("type", type);
                        intent.putExtra("gameId", gameId);
                        intent.putExtra("videoId", videoId);
                        context.sendBroadcast(intent);
                    }
                    // 收藏或者取消 浮窗里面判断视频 已收藏和取消收藏状态
                    if(GameCollectCallback.this.type == 1) {
                        KeywordFilter.saveCollectionSum(GameCollectCallback.this.context, true);
                    } else {
                        KeywordFilter.saveCollectionSum(GameCollectCallback.this.context, false);
                    }
                    callback.onSuccess(null);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(null);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        AppLog2.info("collectionGameOrCancel hcpo_error ");
        // This decrements the counter that GameApi.reportGameDownload increments. It runs before
        // the callback check, so it happens even without a callback.
        GameTabFragment.ratio--;
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
