/*
 * Turns an HTTP response into a list for a ResultCallback. A status of 0, or no status at all,
 * leads to parsing the bd_info array under content and passing the list to onSuccess. Any other
 * status, or any exception while parsing, reports failure code 2, and a transport error reports
 * code 1.
 */
package com.oblalio.settings.floatdialog;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

import java.util.List;

import org.json.JSONObject;

final class BdListCallback implements HttpCallback {

    final UserApiImpl owner;
    private final ResultCallback callback;

    BdListCallback(UserApiImpl requester, ResultCallback callback) {
        owner = requester;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("status", 0) == 0) {
                // If content is absent, optJSONObject returns null and the next line throws; the
                // catch then reports code 2.
                JSONObject optJSONObject = jSONObject.optJSONObject("content");
                List bdInfos = FloatJsonParser.parseUserInfoList(optJSONObject.optJSONArray("bd_info"));
                callback.onSuccess(bdInfos);
                return;
            }
            callback.onFailure(2);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(2);
        }
    }

    @Override
    public final void onError() {
        callback.onFailure(1);
    }
}
