/*
 * Handles the reply to the category list request. On status 0 with a content object it writes the
 * raw category_info string to the home_category_data_infos cache file, then passes the categories
 * parsed by HomeCategoryParser to the callback. A non-zero status, a missing content object, a
 * JSON error or a transport failure reports onFailure(null). Every callback use is guarded, so a
 * null callback is allowed.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.home.category.HomeCategoryParser;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryCallback implements HttpCallback {

    private final Context context;
    private final ResultCallback callback;

    CategoryCallback(Context context, ResultCallback callback) {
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
                    // 写分类缓存
                    FileUtils2.writeCacheFile(context, "home_category_data_infos", contentObject.optString("category_info"));
                    if (callback != null) {
                        callback.onSuccess(HomeCategoryParser.parseCategories(contentObject.optString("category_info")));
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
