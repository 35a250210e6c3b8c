/*
 * Handles the response for one special detail identified by key. A non-empty body whose parsed
 * status is 1 is written to a cache file, then parsed into a SpecialInfo that goes to onSuccess.
 * An empty body or any other status gives failure code 2, and a transport error gives code 1.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.special.model.SpecialInfo;

final class SpecialDataCallback implements HttpCallback {

    final UserApiImpl owner;
    private final Context context;
    private final String key;
    private final ResultCallback callback;

    SpecialDataCallback(UserApiImpl requester, Context context, String key, ResultCallback callback) {
        owner = requester;
        this.context = context;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (FloatJsonParser.parseStatus(str) == 1) {
                // The file name joins a fixed prefix with key, so each key keeps its own cached
                // response, and a later success for the same key overwrites it.
                FileUtils2.writeCacheFile(context, "special_data_info_key" + key, str);
                SpecialInfo specialInfo = FloatJsonParser.parseSpecialDetail(str);
                callback.onSuccess(specialInfo);
                return;
            }
        }
        callback.onFailure(2);
    }

    @Override
    public final void onError() {
        callback.onFailure(1);
    }
}
