/*
 * Entry points for API calls and uploads. request logs the URL; given a Context, it also packs the
 * parameters into one JSON string and adds a device key before calling HttpClient. upload needs a
 * file server address: when baseUrl is empty it first fetches one and lets FileServerCallback
 * continue the upload, otherwise it sends to baseUrl through sendRequest.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.callback.ResultCallback;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class HttpHelper {

    /**
     * When this is null or empty, the next upload looks the address up again; FileServerCallback
     * empties it on failure.
     */
    static String baseUrl;

    /**
     * Rewrites the caller's map in place, so {a=1, b=x} becomes {string={"a":1,"b":"x"}}. Null or
     * empty maps are returned untouched.
     */
    private static Map wrapParams(Map params) {

        if (params == null || params.isEmpty()) {
            return params;
        }

        JSONObject json = new JSONObject();

        try {
            Iterator i = params.entrySet().iterator();

            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                json.put((String) entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.clear();
        params.put("string", json.toString());

        logParams(params);

        return params;
    }

    /**
     * 请求的log，打印请求的参数
     */
    private static final void logParams(Map mParams) {

        StringBuilder params = new StringBuilder();

        if (mParams != null && mParams.size() > 0) {
            for (String key : (Set<String>) mParams.keySet()) {
                params.append(key).append(":").append(mParams.get(key)).append("\n");
            }
        }
        AppLog.logInfo("kaspar HTTPS PARAMS", "", params.toString());
    }

    public static void request(Context context, String api,
                               Map params, HttpCallback callback) {

        AppLog.logInfo("kaspar HTTPS URL", "", api);

        // Without a Context, as in upload's address lookup, the parameters go out unwrapped and no
        // key is sent.
        if (context != null) {
            params = wrapParams(params);
        }

        String key = null;

        if (context != null) {
            key = DeviceInfo.getDdskKey(context);
        }

        HttpClient.request(api, params, key, callback);
    }

    public static void upload(String api, Object info, boolean isGif, ResultCallback callback) {

        if (TextUtils.isEmpty(baseUrl)) {

            String url = RequestUtils.buildUrl(200, 202);

            request(null, url, null, new FileServerCallback(api, info, callback, isGif));

        } else {

            sendRequest(baseUrl, api, info, callback, isGif);
        }
    }

    static void sendRequest(String api, String path, Object info,
                            ResultCallback callback, boolean isGif) {

        if (isGif) {
            // The suffix begins with a question mark, so it opens api's query string.
            api += "?v_cmd=0&project=weme.group&type=1";
        }

        HttpUtil.send(api, path, new ForwardingCallback(callback), info);
    }
}
