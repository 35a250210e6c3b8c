/*
 * Parses the reply of the notification-list request made by NotifyApiImpl.fetchNotifies and
 * reports it to the caller's ResultCallback. A transport error, an empty body, a parse failure or
 * a nonzero status all end in onFailure(null) with no message. Otherwise the "notify_info" array
 * under "content" becomes a list of NotifyInfo passed to onSuccess.
 */
package com.oblalio.notify.center;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.notify.push.model.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FetchNotifyCallback implements HttpCallback {

    private final ResultCallback callback;
    final NotifyApiImpl outer;

    FetchNotifyCallback(NotifyApiImpl outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onError() {
        callback.onFailure(null);
    }

    @Override
    public void onResponse(String result) {
        try {
            if (result == null || TextUtils.isEmpty(result)) {
                callback.onFailure(null);
            } else {
                JSONObject json = new JSONObject(result);
                // The default of 0 makes a reply without "status" count as success.
                int status = json.optInt("status", 0);
                // A nonzero status is reported as onFailure(null).
                switch (status) {
                case 0:
                    JSONObject content = json.optJSONObject("content");
                    JSONArray jsonArray = content.optJSONArray("notify_info");
                    List list = new ArrayList();
                    // A missing array still succeeds with an empty list, whereas a missing
                    // "content" object throws on the line above and is reported through the catch.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NotifyInfo info = new NotifyInfo(jsonArray.optJSONObject(i));
                            list.add(info);
                        }
                    }
                    callback.onSuccess(list);
                    break;

                default:
                    callback.onFailure(null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null);
        }
    }
}
