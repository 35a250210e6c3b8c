/*
 * Handles the special-list response. A non-empty body whose parsed status is 1 is stored raw in
 * preferences, then parsed into a list for onSuccess. An empty body or any other status gives
 * failure code 2, and a transport error gives code 1.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;

import java.util.List;

final class SpecialListCallback implements HttpCallback {

    final UserApiImpl owner;
    private final Context context;
    private final ResultCallback callback;

    SpecialListCallback(UserApiImpl requester,  Context context, ResultCallback callback) {
        owner = requester;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (FloatJsonParser.parseStatus(str) == 1) {
                // Only one copy is kept under this fixed key; each successful response replaces
                // the previous one.
                PrefUtil.putString(context, "SPCIAL_LIST_INFO_DATA_KEY", str);
                List specialInfos = FloatJsonParser.parseSpecialList(str);
                callback.onSuccess(specialInfos);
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
