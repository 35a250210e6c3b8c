package com.oblalio.notify.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public interface NotificationHelper {
    /**
     * 显示通知
     * 
     * @param context Context
     * @param intent 点击通知后启动的Intent
     * @param ticker 状态栏提示文字
     * @param title 通知标题
     * @param content 通知内容
     * @param idx 通知唯一标识
     * @param type 通知类型
     */
    void showNotification(Context context, Intent intent, String ticker, String title,
            String content, String idx, String type);

    /**
     * Clears every notification this app has posted, not only one.
     */
    void cancelNotification(Context context);

    /**
     * Parsing of result runs off the calling thread.
     */
    void processNotify(Context context, String result);

    /**
     * Blocks while loading; returns null for an empty url.
     */
    Bitmap loadThumbnail(Context context, String url);

    /**
     * The screen is closing; nothing is held for it, as notifications belong to the app.
     */
    void release(Activity activity);
}
