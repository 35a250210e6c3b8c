/*
 * Builds and posts system notifications for incoming pushes and keeps the counters and broadcasts
 * that follow them. processNotify hands a raw push payload to NotifyTask on the TaskExecutor.
 * showNotification decides whether a push is new by comparing its idx with the last one stored in
 * preferences and with NotifyTipsDao, then posts it if the user's switch for its type allows. A
 * new idx is recorded and a count is raised with a broadcast whether or not it was posted.
 */
package com.oblalio.notify.center;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.notify.state.NotifyFlags;
import com.oblalio.settings.NotifySettingActivity;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.prefs.SettingsKeys;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

final class NotificationHelperImpl implements NotificationHelper {

    public final long duration = 7000;

    NotificationHelperImpl() {
    }

    /* 随机生成通知id */
    private static int randomId() {
        return new Random().nextInt();
    }

    @Override
    /** 加载图片并生成50dp大小的缩略图 **/
    public Bitmap loadThumbnail(Context context, final String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // loadImageSync blocks the calling thread until the image comes from memory, disk or
            // network; it is decoded as ARGB_8888 and cached in both memory and disk.
            Bitmap tmp = imageLoader.loadImageSync(url, new DisplayImageOptions.Builder().
                    cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY).build());
            int widthHeight = CommonUtils.dpToPx(context, 50.0F);
            // extractThumbnail scales and center-crops to a square of the computed pixel size; an
            // empty url skips loading and leaves the result null.
            bitmap =   ThumbnailUtils.extractThumbnail(tmp, widthHeight, widthHeight);

        }
        return bitmap;
    }
    /**
     * Synchronized on this instance so concurrent calls cannot interleave the read of the last
     * idx, the duplicate check and the counter updates.
     */
    @Override
    public synchronized void showNotification(Context context, Intent mIntent, String tickerText,
            String title, String content,
            String idx, String type) {
        // Null content or intent, or an empty ticker or title, is logged and nothing is shown or
        // recorded.
        if (content == null
                || mIntent == null
                || TextUtils.isEmpty(tickerText)
                || TextUtils.isEmpty(title)
                ) {
            AppLog.logInfo("Wind", "sShowNotification error", "method parameters error");
            return;
        }

        // 该类型的通知使用固定的通知id，其余使用随机id
        int notifyId;
        if (NotifyPrefs.isGameType(type)) {
            notifyId = 66512;
        } else {
            notifyId = randomId();
            // If the random draw equals the fixed id 66512, it is drawn once more.
            if (notifyId == 66512) {
                notifyId = randomId();
            }
        }

        // When the display id contains "flyme" in any letter case, ASCII and full-width
        // exclamation marks are removed from ticker, title and content before they reach the
        // builder.
        boolean isFlymeHelp = KeywordFilter.getDisplayId().toLowerCase().contains("flyme");
        if (isFlymeHelp) {
            tickerText = tickerText.replace("!", "").replaceAll("！", "");
            title = title.replaceAll("!", "").replaceAll("！", "");
            content = content.replaceAll("!", "").replaceAll("！", "");
        }

        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // The notify id doubles as the request code, so with FLAG_UPDATE_CURRENT a later call with
        // the same id and a matching intent updates the extras of the existing PendingIntent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, notifyId, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.weme_app_icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Below Lollipop the small icon is duoduo_icon_notify; Lollipop and later use
        // duoduo_icon_notify1.
        boolean needSmallColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? false : true;

        builder.setLargeIcon(icon)
                .setSmallIcon(needSmallColor ? R.drawable.duoduo_icon_notify : R.drawable.duoduo_icon_notify1)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);

        // Lights are always set; sound and vibration are added from the notify settings, e.g. both
        // enabled gives DEFAULT_LIGHTS | DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (NotifySettingActivity.isSoundEnabled(context)) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (NotifySettingActivity.isVibrateEnabled(context)) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }

        builder.setDefaults(defaults);
        builder.setContentIntent(mPendingIntent);
        Notification notification = builder.build();
        // Below Honeycomb the standard layout is replaced by notification_layout, filled with the
        // app icon, title, HTML-decoded content and the current time as HH:mm.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification.contentView = new RemoteViews(
                    context.getPackageName(),
                    R.layout.notification_layout);
            notification.contentView.setImageViewBitmap(R.id.id_notify_user_picture, icon);
            notification.contentView.setTextViewText(R.id.id_notify_user_title, title);
            notification.contentView.setTextViewText(R.id.id_notify_user_content,
                    HtmlUtils.decodeText(content));
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = format.format(new Date(System.currentTimeMillis()));
            notification.contentView.setTextViewText(R.id.id_nofify_time, time);
        }
        // 上一条通知的idx
        String lastIdx;
        if (context == null) {
            AppLog.logInfo("Wind", "get last notification id error", "context is null");
            lastIdx = "";
        } else {
            // The preference holds "idx^notifyId" from the last recorded notification; the caret
            // is escaped because split takes a regex, so "abc^66512" gives "abc".
            String idxNotifyInfo = PrefUtil.getString(context, "notification_idx_info");
            if (idxNotifyInfo.length() != 0) {
                lastIdx = idxNotifyInfo.split("\\^")[0];
            } else {
                lastIdx = "";
            }
        }

        // A push counts as new only if its idx differs from the last recorded one and
        // NotifyTipsDao has no entry for its type and idx; a repeat is only logged.
        if (!lastIdx.equals(idx) && !NotifyTipsDao.hasNotify(context, type, idx)) {
            NotifyTipsDao.saveIfAbsent(context, type, idx);

            if (NotifyPrefs.isGameType(type)) {
                notificationManager.cancel(66512);
            }

            // Each switch is on unless its preference holds exactly "not_ok". Type "1006" is
            // posted regardless of the switches, and a type matching none of the branches is not
            // posted.
            boolean notifyOfficeOpenStatus = !"not_ok".equals(PrefUtil.getString(context, SettingsKeys.notifyOfficeOpenStatusKey));
            boolean notifyLikeOpenStatus = !"not_ok".equals(PrefUtil.getString(context, SettingsKeys.notifyLikeOpenStatusKey));
            boolean notifyReplyOpenStatus = !"not_ok".equals(PrefUtil.getString(context, SettingsKeys.notifyReplyOpenStatusKey));
            boolean stateIsOk = false;

            if (notifyOfficeOpenStatus && NotifyPrefs.isVideoType(type)) {
                stateIsOk = true;
            } else if (notifyLikeOpenStatus && NotifyPrefs.isGameType(type)) {
                stateIsOk = true;
            } else if (notifyReplyOpenStatus && NotifyPrefs.isFriendType(type)) {
                stateIsOk = true;
            }else if("1006".equals(type)){
                stateIsOk = true;
            }
            // The steps after this run even when the notification is not posted, so the idx is
            // still recorded and the counts and broadcasts still happen.
            if (stateIsOk) {
                notificationManager.notify(notifyId, notification);
            }
            // 记录本条通知的idx和通知id
            if (context != null && !TextUtils.isEmpty(idx)) {
                String s = idx + "^" + notifyId;
                PrefUtil.putString(context, "notification_idx_info", s);
            } else {
                AppLog.logInfo("Wind", "save notification idx info error", "method params error");
            }

            // Type "1006" increments the coin count and sends the coin broadcast; other types
            // increment the notify count only while NotifyFlags.enabled is false, but always send
            // the notify broadcast.
            if ("1006".equals(type)){
                int number=NotifyPrefs.getGadaCoinNumber(context);
                NotifyPrefs.setGadaCoinNumber(context, ++number);
                ReceiverRegistry.sendGadaCoinBroadcast(context);
            }else{
                if (!NotifyFlags.enabled) {
                    int count = NotifyPrefs.getNotifyNumber(context);
                    NotifyPrefs.setNotifyNumber(context, ++count);
                }
                ReceiverRegistry.sendNotifyBroadcast(context);
            }
        } else {
            AppLog.logInfo("sam", "notifytips", "notify restroe");
        }


    }

    @Override
    public void cancelNotification(Context context) {
        if (context == null) {
            AppLog.logInfo("Wind", "sCancelNotification error", "context is null");
            return;
        }
        NotificationManager mm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        mm.cancelAll();
    }

    @Override
    public void release(Activity activity) {
    }

    @Override
    public void processNotify(Context context, String result) {
        if (context == null) {
            AppLog.logInfo("Wind", "sProcessNotify error", "context is null");
            return;
        }
        if (TextUtils.isEmpty(result)) {
            AppLog.logInfo("Wind", "sProcessNotify error", "json is null");
            return;
        }
        // The payload is parsed and handled in NotifyTask, which is given this helper and the
        // context and is queued on the shared TaskExecutor.
        TaskExecutor.getInstance().execute(
                new NotifyTask(this, result, context));
    }


}
