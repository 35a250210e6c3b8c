/*
 * Handles the video detail reply. On status 0 with content, it first updates the current user's
 * nickname and avatar from base_info.user_info in preferences and in the user cache table. Next it
 * clears a preference entry and writes the raw reply to a cache file, both under a key built from
 * cacheKey. Finally it passes GameDetailParser's VideoDetailInfo to the callback. A non-zero
 * status reports the server error string, a transport failure reports the time-out string, and a
 * missing content or bad JSON reports null.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情请求回调
 */
final class VideoDetailCallback implements HttpCallback {

    private final int type;
    private final Context context;
    private final String cacheKey;
    private final ResultCallback callback;

    VideoDetailCallback(Context context, String cacheKey, ResultCallback callback) {
        // type is always 1 from this constructor, so the user update and cache branch below runs
        // on every successful reply with content.
        this.type = 1;
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        AppLog2.info("getVideoDetailInfo3100 str_ok: " + str_ok);
        try {
            JSONObject json = new JSONObject(str_ok);
            int status = json.optInt("status", 0);
            // 返回成功
            if (status == 0) {
                JSONObject contentObject = json.optJSONObject("content");
                if (contentObject != null) {
                    if (type == 1) {
                        JSONObject baseObject = contentObject.optJSONObject("base_info");
                        if (baseObject != null) {
                            JSONObject userObject = baseObject.optJSONObject("user_info");
                            if (userObject != null) {
                                // 更新当前登录用户的头像和昵称
                                String nickname = userObject.optString("nickname");
                                // Missing fields become empty strings through optString, and those
                                // empty values are still stored over the previous ones.
                                String headUrl = userObject.optString("avatar");
                                // 存储用户头像
                                PrefUtil.putString(context, "user_info_head_url", headUrl);
                                // 更新用户信息缓存表
                                UserInfoDb.updateNicknameAndAvatar(context, UserInfo.getUserId(context), nickname, headUrl);
                            }
                        }

                        // 写缓存
                        PrefUtil.putString(context, "new_gamevideo_info_data_key" + cacheKey, "");
                        // For example, cacheKey "42" gives the key new_gamevideo_info_data_key42
                        // for both the cleared preference and the cache file that holds the whole
                        // reply.
                        FileUtils2.writeCacheFile(context, "new_gamevideo_info_data_key" + cacheKey, str_ok);
                    }
                    if (callback != null) {
                        // The parser reads the raw string again. The cache is written before this
                        // check, so it exists even when callback is null.
                        VideoDetailInfo info = GameDetailParser.parseVideoDetail(context, str_ok);
                        callback.onSuccess(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            } else {
                if (callback != null) {
                    // Reads a string resource, so context must be non-null when the status is
                    // non-zero.
                    callback.onFailure(context.getString(R.string.comm_error_server));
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
        if (callback != null) {
            // A transport failure reports the time-out string, which also needs a non-null
            // context.
            callback.onFailure(context.getString(R.string.comm_error_time_out));
        }
    }
}
