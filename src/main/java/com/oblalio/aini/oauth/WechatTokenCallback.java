/*
 * Handles the HTTP response to a WeChat access-token refresh. A response that contains an openid
 * key is parsed into the shared WechatToken, saved through WeChatAuth.saveToken, and then runnable
 * is posted to the UI thread. The expiry is counted from startTime, not from when the response
 * arrives. An empty response, one without openid, or a parse failure falls through to onError,
 * which releases the loading dialog and then either calls the failure callback or, when none was
 * given, shows a server-error toast.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.text.TextUtils;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.StringCallback;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

import org.json.JSONObject;

final class WechatTokenCallback implements StringCallback {
    private final Activity con;
    private final FailureCallback fallback;
    private final LoadingDialog loadingDialog;
    private final Runnable runnable;
    private final long startTime;
    private final WechatToken token;

    WechatTokenCallback(WechatToken wechatToken, long startTime, Activity activity, Runnable runnable, LoadingDialog loadingDialog, FailureCallback failureCallback) {
        this.token = wechatToken;
        this.startTime = startTime;
        this.con = activity;
        this.runnable = runnable;
        this.loadingDialog = loadingDialog;
        this.fallback = failureCallback;
    }

    @Override // com.oblalio.library.http.StringCallback
    public final void onResponse(String response) {
        AppLog.logInfo("Otter", "refresh wechat access token", response);
        // A plain text check before parsing, so responses without an openid key go straight to
        // onError without building a JSONObject.
        if (!TextUtils.isEmpty(response) && response.contains("\"openid\":")) {
            try {
                JSONObject json = new JSONObject(response);
                this.token.setOpenId(json.optString("openid", ""));
                this.token.setAccessToken(json.optString("access_token", ""));
                // expires_in is in seconds; a missing field gives expiresAt equal to startTime, so
                // the token is already expired.
                this.token.setExpiresAt(Long.valueOf(this.startTime + json.optLong("expires_in", 0) * 1000L));
                this.token.setRefreshToken(json.optString("refresh_token", ""));
                WeChatAuth.saveToken(this.con, this.token);
                this.con.runOnUiThread(this.runnable);
                // Returning here skips onError; only a fully parsed and saved token reaches this
                // line.
                return;
            } catch (Exception e) {
                AppLog.logInfo("Otter", "refresh wechat access token error", "parse json error");
                e.printStackTrace();
            }
        }
        // Reached for an empty response, a missing openid key, or any exception while parsing or
        // saving.
        onError();
    }

    @Override // com.oblalio.library.http.StringCallback
    public final void onError() {
        this.loadingDialog.release();
        // A null fallback means the generic server-error toast is shown; otherwise the caller's
        // callback decides, and no toast is shown here.
        if (this.fallback == null) {
            ToastDialogs.showIconToast(this.con, 0, this.con.getString(R.string.comm_error_server));
        } else {
            this.fallback.onFailure();
        }
    }
}
