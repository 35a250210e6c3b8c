/*
 * Shares a web page link to WeChat, with a thumbnail downloaded from a remote image.
 * doInBackground runs on a worker thread and turns the image at imageUrl into bytes through
 * WeChatAuth.bitmapToBytes, or uses the app icon if any step throws. onPostExecute then runs on
 * the UI thread with those bytes, builds a webpage message with a shortened title and description,
 * and sends it through the WeChat SDK. As an AsyncTask, each instance can be executed only once,
 * and the params passed to execute are ignored.
 */
package com.oblalio.aini.oauth;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class WebPageShareTask extends AsyncTask<Object, Object, byte[]> {
    private final boolean toTimeline;
    private final String imageUrl;
    private final Context context;
    private final String webpageUrl;
    private final String title;
    private final String description;

    WebPageShareTask(String imageUrl, Context context, String webpageUrl, String title, String description, boolean toTimeline) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.toTimeline = toTimeline;
    }

    /**
     * Any exception while connecting, reading or decoding leads to the app-icon thumbnail. On both
     * paths the finally block closes the stream and then disconnects, and errors while closing are
     * only printed.
     */
    private byte[] loadThumbData() {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(this.imageUrl).openConnection();
            is = conn.getInputStream();
            return WeChatAuth.bitmapToBytes(BitmapFactory.decodeStream(is));
        } catch (Exception e) {
            AppLog.logInfo("Otter", "send web page url error", "parse IMG to bytes error");
            e.printStackTrace();
            // fall back to the app icon as thumbnail
            return WeChatAuth.bitmapToBytes(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.weme_app_icon));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * title and description must be non-null, because their lengths are read without a check.
     */
    private void sendToWeChat(byte[] thumbData) {
        WeChatAuth.registerWeChat(this.context);
        IWXAPI api = WXAPIFactory.createWXAPI(this.context, WeChatAuth.APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = this.webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        // A title of 30 or more characters keeps its first 30 and gains "...". For example, a
        // 40-character title becomes 33 characters, while a 29-character title passes unchanged.
        message.title = this.title.length() >= 30 ? String.valueOf(this.title.substring(0, 30)) + "..." : this.title;
        // A description of 100 or more characters keeps its first 98 and gains "...". For example,
        // a 120-character description becomes 98 + 3 = 101 characters, while a 99-character one
        // passes unchanged.
        message.description = this.description.length() >= 100 ? String.valueOf(this.description.substring(0, 98)) + "..." : this.description;
        message.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatAuth.buildTransaction("webpage");
        req.message = message;
        // In the WeChat SDK, scene 1 is the timeline and scene 0 is a chat session.
        req.scene = this.toTimeline ? 1 : 0;
        api.sendReq(req);
    }

    @Override // android.os.AsyncTask
    protected byte[] doInBackground(Object[] params) {
        // Runs off the UI thread, so the blocking download does not stall the interface.
        return loadThumbData();
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(byte[] thumbData) {
        // Runs on the UI thread and always gets bytes, either from the download or from the
        // app-icon fallback.
        sendToWeChat(thumbData);
    }
}
