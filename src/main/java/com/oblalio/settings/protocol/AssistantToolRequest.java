/*
 * Singleton that posts a paged request for the tool app list with the device fingerprint, user id,
 * page and page size. The reply goes to a ResultCallback through ToolListCallback. On success the
 * raw body is passed on, so callers parse it themselves, for example with AssistantToolParser.
 */
package com.oblalio.settings.protocol;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.FloatJsonParser;

import java.util.HashMap;

/**
 * Pages of the tool apps (3600/3638): the raw reply on status "0", else failure 2; 1 when there is
 * no answer.
 */
public final class AssistantToolRequest {

    /**
     * One shared instance. It holds no fields, so concurrent calls share no state.
     */
    private static final AssistantToolRequest INSTANCE = new AssistantToolRequest();

    public static AssistantToolRequest getInstance() {
        return INSTANCE;
    }

    public void requestTools(Context context, int page, int pageSize, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("did", DeviceInfo.getDeviceFingerprint(context));
        map.put("userid", UserInfo.getUserId(context));
        // Page and limit are sent as given; nothing here checks their range.
        map.put("page", page);
        map.put("limit", pageSize);
        HttpHelper.request(null, RequestUtils.buildUrl(3600, 3638), map, new ToolListCallback(callback));
    }

    static final class ToolListCallback implements HttpCallback {
        private final ResultCallback callback;

        ToolListCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String body) {
            // Success only when parseStatus gives 1, and the body is passed on unparsed.
            if (FloatJsonParser.parseStatus(body) == 1) {
                callback.onSuccess(body);
            } else {
                // Code 2 means a reply arrived but its status was not 1.
                callback.onFailure(2);
            }
        }

        @Override
        public void onError() {
            // Code 1 means the request produced no reply body.
            callback.onFailure(1);
        }
    }
}
