/*
 * Handles the response to UserApiImpl.getUserTags. On JSON status 0 with a callback set, it stores
 * content.base_info.sum in per-user preferences, caches the raw response in a per-user file, and
 * passes the parsed tags to onSuccess. Failures arrive as code 2 for another status, null for
 * unparsable JSON, and 1 for a transport error.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.prefs.SettingsKeys;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class TagListCallback implements HttpCallback {
  final UserApiImpl owner;

  private final Context context;

  private final ResultCallback callback;

  TagListCallback(UserApiImpl owner, ResultCallback callback,
                  Context context) {
    this.owner = owner;
    this.callback = callback;
    this.context = context;
  }

  @Override
  public final void onResponse(String response) {
    try {
      JSONObject result = new JSONObject(response);
      // A missing status reads as 0 and counts as success. Without a callback, even the caching is
      // skipped.
      if (result.optInt("status", 0) == 0) {
        if (callback != null) {
          if (result.optJSONObject("content") != null
              && result.optJSONObject("content").optJSONObject("base_info") != null) {
            int sum = result.optJSONObject("content").optJSONObject("base_info")
              .optInt("sum");
            com.oblalio.library.util.PrefUtil.putString(context,
              SettingsKeys.sortGamelabelSelectedTotalKey + UserInfo.getUserId(context),
              String.valueOf(sum));
          }
          
          FileUtils2.writeCacheFile(context, SettingsKeys.sortGamelabelDataKey +UserInfo.getUserId(context),response);
          List tags = FloatJsonParser.parseTags(response);
          callback.onSuccess(tags);
        }
      } else if (callback != null) {
        callback.onFailure(2);
      }
    } catch (JSONException e) {
      if (callback != null) {
        callback.onFailure(null);
      }
      e.printStackTrace();
    }
  }

  @Override
  public final void onError() {
    callback.onFailure(1);
  }
}
