/*
 * Gathers the WeChat SDK entry points used for login and sharing. Tokens live in the
 * com_wechat_sdk_android preferences: saveToken writes them, getWechatTokenByContext reads them
 * back and clearToken empties the file. Login starts in loginWithCallback, which fetches the user
 * profile at once when the stored token is valid, or otherwise first asks the refresh endpoint for
 * a new one. requestAccessToken exchanges an authorization code through WeChatTokenCallback,
 * handleResponse runs inside WXEntryActivity to turn SDK results into an auth broadcast or share
 * feedback, and shareToWeChat builds web-page shares in the background.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblalio.aini.broadcast.AiniBroadcast;
import com.oblalio.aini.share.ShareDialog;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.group.dd.wxapi.WXEntryActivity;
import com.oblalio.library.util.HttpUtil;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

import java.io.ByteArrayOutputStream;

public final class WeChatAuth {
    public static final String APP_ID = "";
    private static final String APP_SECRET = "";

    public static void saveToken(Context context, WechatToken wechatToken) {
        // A null context or token makes this a no-op.
        if (context != null && wechatToken != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_wechat_sdk_android", 32768).edit();
            editor.putString("openid", wechatToken.getOpenId());
            editor.putString("access_token", wechatToken.getAccessToken());
            // Stores the absolute expiry time under the expires_in key; getWechatTokenByContext
            // reads it back the same way.
            editor.putLong("expires_in", wechatToken.getExpiresAt());
            editor.putString("refresh_token", wechatToken.getRefreshToken());
            editor.commit();
        }
    }

    public static void clearToken(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_wechat_sdk_android", 32768).edit();
            // Removes every key in the WeChat token file, not only the four that saveToken writes.
            editor.clear();
            editor.commit();
        }
    }

    public static boolean registerWeChat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Returns false without registering when the API object is null or WeChat is not
        // installed; otherwise returns the SDK's register result.
        if (api != null && api.isWXAppInstalled()) {
            return api.registerApp(APP_ID);
        }
        return false;
    }

    /**
     * Returns false only when WeChat is missing; once the request is handed to sendReq the result
     * is true, whatever sendReq reports.
     */
    public static boolean sendAuthRequest(Context context) {
        boolean sent = true;
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (api.isWXAppInstalled()) {
            api.registerApp(APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope, which the later sns/userinfo request in
            // WeChatUserInfoTask relies on.
            req.scope = "snsapi_userinfo";
            req.state = "weme_duoduo_wechat_sdk_oauth";
            api.sendReq(req);
        } else {
            sent = false;
        }
        return sent;
    }

    /**
     * Reads the SDK result from the WXEntryActivity intent; only intents whose wx_token_key extra
     * matches the SDK token are examined, and the activity is finished on every path.
     */
    public static void handleResponse(WXEntryActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && "com.tencent.mm.openapi.token".equals(extras.getString("wx_token_key"))) {
                Intent resultIntent;
                switch (extras.getInt("_wxapi_command_type", 0)) {
                    // Command type 1 is an auth response: the error code is always broadcast, and
                    // the authorization code only when that code is 0.
                    case 1:
                        SendAuth.Resp resp = new SendAuth.Resp(extras);
                        resultIntent = new Intent();
                        resultIntent.putExtra("oauth_result", resp.errCode);
                        if (resp.errCode == 0) {
                            resultIntent.putExtra("oauth_code", resp.code);
                        }
                        AiniBroadcast.sendBroadcast(activity, resultIntent, "com.oblalio.group.dd.weme_receiver_action_aini_wechat");
                        break;
                    // Command type 2 is a share response; only transactions that start with
                    // webpage, as built by buildTransaction, are handled, and others are ignored.
                    case 2:
                        SendMessageToWX.Resp shareResp = new SendMessageToWX.Resp(extras);
                        if (!TextUtils.isEmpty(shareResp.transaction) && shareResp.transaction.startsWith("webpage")) {
                            // Error code 0 toasts and reports; -2 only toasts; any other code
                            // reports and toasts.
                            if (shareResp.errCode != 0) {
                                if (shareResp.errCode != -2) {
                                    StatisticsReporter.report(activity, ShareDialog.shareUrl, ActionCodes.CODE_20, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
                                            AppConfig.CHANNEL_NAME, "");
                                    ToastDialogs.showIconToast(activity, 0, "");
                                    break;
                                }
                                ToastDialogs.showIconToast(activity, 0, "");
                                break;
                            }
                            ToastDialogs.showIconToast(activity, 0, "");
                            StatisticsReporter.report(activity, ShareDialog.shareUrl, ActionCodes.CODE_20, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
                                    AppConfig.CHANNEL_NAME, "");
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Finished even when the intent or extras are missing, so the entry activity never stays
        // open.
        activity.finish();
    }

    public static void requestAccessToken(Activity activity, String code, ResultCallback resultCallback) {
        // The time is taken before the request so WeChatTokenCallback can compute the expiry from
        // the moment of sending.
        long currentTimeMillis = System.currentTimeMillis();
        HttpUtil.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code", new WeChatTokenCallback(currentTimeMillis, activity, resultCallback));
    }

    public static void login(Activity activity, int loginType, String sessionTag, String bindTarget) {
        // A null callback makes loginWithCallback show its loading dialog, and
        // WeChatUserInfoCallback then reports errors as toasts.
        loginWithCallback(activity, null, loginType, sessionTag, bindTarget);
    }

    public static void loginWithCallback(Activity activity, FailureCallback callback, int loginType, String sessionTag, String bindTarget) {
        // Without an activity nothing is shown or requested.
        if (activity == null) {
            AppLog.logInfo("Wind", "wechat oauth error", "context is null");
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        // The dialog is created in both cases but is shown only when no callback is given.
        if (callback == null) {
            loadingDialog.show("\t" + activity.getString(R.string.login_oauth_logining) + "\t");
        }
        // Cannot be null here, since the activity was checked above.
        WechatToken token = getWechatTokenByContext(activity);
        WeChatUserInfoTask task = new WeChatUserInfoTask(token, activity, sessionTag, bindTarget, loadingDialog, callback, loginType);
        // A still-valid stored token skips the refresh and fetches the profile on the UI thread.
        if (token.isValid()) {
            activity.runOnUiThread(task);
            return;
        }
        // Otherwise the stored refresh token is exchanged first; WechatTokenCallback receives the
        // old token, the request time and the prepared task.
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + APP_ID + "&grant_type=refresh_token&refresh_token=" + token.getRefreshToken();
        long currentTimeMillis = System.currentTimeMillis();
        HttpUtil.get(url, new WechatTokenCallback(token, currentTimeMillis, activity, task, loadingDialog, callback));
    }

    /**
     * Compresses to PNG and recycles the bitmap, so the caller must not use the bitmap afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        bitmap.recycle();
        byte[] bytes = byteArrayOutputStream.toByteArray();
        try {
            // A close failure is only printed, because the bytes have already been copied out.
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    // Unique transaction id: the given type followed by the current time.
    static String buildTransaction(String type) {
        // A null type gives only the time, e.g. webpage at time 1000 gives webpage1000.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareToWeChat(Context context, boolean shareToSession, String webUrl, String title, String description, String shareContent) {
        // Without WeChat installed, only a hint toast is shown.
        if (WXAPIFactory.createWXAPI(context, APP_ID).isWXAppInstalled()) {
            // The share task runs on the shared thread pool and receives the inverse of
            // shareToSession.
            new WebPageShareTask(webUrl, context, shareContent, title, description, !shareToSession).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            ToastDialogs.showIconToast(context, 0, context.getString(R.string.login_third_wc_tv_hint));
        }
    }

    private static WechatToken getWechatTokenByContext(Context context) {
        // The expiry defaults to 0 when no time was saved.
        long j = 0;
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_wechat_sdk_android", 32768);
        WechatToken wechatToken = new WechatToken(new WeChatAuth());
        wechatToken.setOpenId(sharedPreferences.getString("openid", ""));
        wechatToken.setAccessToken(sharedPreferences.getString("access_token", ""));
        wechatToken.setExpiresAt(Long.valueOf(sharedPreferences.getLong("expires_in", j)));
        wechatToken.setRefreshToken(sharedPreferences.getString("refresh_token", ""));
        return wechatToken;
    }
}
