/*
 * Parses the WeChat access-token response from requestAccessToken, saves the resulting token
 * through WeChatAuth.saveToken and reports success to the listener with a null result. A cancelled
 * request, a response without an access_token field or unparsable JSON all report failure with
 * null.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog;
import com.oblalio.library.http.StringCallback;

import org.json.JSONObject;

final class WeChatTokenCallback implements StringCallback {
    private final long startTime;
    private final Activity activity;
    private final ResultCallback listener;

    WeChatTokenCallback(long startTime, Activity activity, ResultCallback listener) {
        this.startTime = startTime;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCancel() {
        listener.onFailure(null);
    }

    @Override
    public final void onResponse(String response) {
        AppLog.logInfo("Wind", "get wechat access token", "response length " + (response == null ? 0 : response.length()));
        if (!TextUtils.isEmpty(response) && response.contains("\"access_token\":")) {
            try {
                JSONObject json = new JSONObject(response);
                WechatToken token = new WechatToken(new WeChatAuth());
                token.setAccessToken(json.optString("access_token", ""));
                // expires_in is in seconds and becomes an absolute millisecond time, e.g. 7200
                // with a start of 1,000,000 gives 8,200,000.
                token.setExpiresAt(Long.valueOf(json.optLong("expires_in", 0L) * 1000L + startTime));
                token.setRefreshToken(json.optString("refresh_token", ""));
                token.setOpenId(json.optString("openid", ""));
                // Saved before success is reported, so the listener can already read the new token
                // from preferences.
                WeChatAuth.saveToken(activity, token);
                listener.onSuccess(null);
                return;
            } catch (Exception e) {
                AppLog.logInfo("Wind", "get wechat access token error", "parse json error");
                e.printStackTrace();
            }
        }
        listener.onFailure(null);
    }
}
