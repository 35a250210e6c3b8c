/*
 * Handles the home page recommend reply. On status 0 with content, it applies two server switches
 * from base_info to global static flags and caches the whole raw reply under
 * home_page_recommend_tab_data_infos. It then passes HomeRecommendParser's result to the callback.
 * A non-zero status, a missing content object, bad JSON or a transport failure gives
 * onFailure(null) when a callback exists.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.ServerRouter;
import com.oblalio.home.recommend.HomeRecommendParser;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeRecommendCallback implements HttpCallback {

    private final Context context;
    private final ResultCallback callback;

    HomeRecommendCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        try {
            JSONObject json = new JSONObject(str_ok);
            int status = json.optInt("status", 0);
            // 成功
            if (status == 0) {
                JSONObject contentObject = json.optJSONObject("content");
                if (contentObject != null) {
                    JSONObject config = contentObject.optJSONObject("base_info");
                    if(config != null) {
                        // video_cache_switch defaults to 1, so AppConfig.enabledFlag is true
                        // unless the server sends another value. routing_switch defaults to 0 and
                        // enables ServerRouter only when it is exactly 1. Without base_info, both
                        // flags keep their previous values.
                        AppConfig.enabledFlag = config.optInt("video_cache_switch", 1) == 1;
                        ServerRouter.enabled = config.optInt("routing_switch", 0) == 1;
                    }
                    // 写主页面推荐列表数据缓存
                    FileUtils2.writeCacheFile(context, "home_page_recommend_tab_data_infos", str_ok);
                    if (callback != null) {
                        // The parser receives the raw string again, not the already parsed object.
                        callback.onSuccess(HomeRecommendParser.parseRecommend(context, str_ok));
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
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
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
