/*
 * Handles the reply to a like or unlike request for a game video. It turns content.operate_info
 * into a VideoOperateInfo for the callback. Counts missing from the reply fall back to the values
 * already held by the GameVideoItem passed in. A non-zero status, bad JSON or a transport failure
 * reports onFailure(null).
 */
package com.oblalio.game.api;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.video.model.VideoOperateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频点赞或取消点赞请求回调
 */
final class GameLikeCallback implements HttpCallback {

    private final ResultCallback callback;
    private final GameVideoItem gameVideo;

    GameLikeCallback(ResultCallback callback, GameVideoItem gameVideo) {
        this.callback = callback;
        this.gameVideo = gameVideo;
    }

    @Override
    public void onSuccess(String str_ok) {
        AppLog2.info("likeGameVideoOrUnlike str_ok: " + str_ok);
        try {
            JSONObject json = new JSONObject(str_ok);
            int status = json.optInt("status", 0);
            // 返回成功
            if (status == 0) {
                if (callback != null) {
                    JSONObject contentObject = json.optJSONObject("content");
                    // When operate_info is absent, the callback still gets onSuccess, but with a
                    // null result.
                    JSONObject operateInfo = contentObject.optJSONObject("operate_info");
                    VideoOperateInfo videoOperateInfo = null;
                    if (operateInfo != null) {
                        // For example, a reply without praise_sum, for an item that already holds
                        // 12, keeps 12.
                        int praiseSum = operateInfo.optInt("praise_sum", gameVideo.getPraiseSum());
                        int stepSum = operateInfo.optInt("step_sum", gameVideo.getStepSum());
                        int myLikeStatus = operateInfo.optInt("my_like_status", 0);
                        // my_like_status 1 gives flags (1, 0), 2 gives (0, 1), and 0 or any other
                        // value gives (0, 0).
                        videoOperateInfo = new VideoOperateInfo(myLikeStatus == 1 ? 1 : 0, myLikeStatus == 2 ? 1 : 0, praiseSum, stepSum);
                    }
                    callback.onSuccess(videoOperateInfo);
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
        AppLog2.info("likeGameVideoOrCancel hcpo_error ");
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
