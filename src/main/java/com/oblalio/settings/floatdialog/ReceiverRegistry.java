package com.oblalio.settings.floatdialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.oblalio.channel.db.ChannelRelationDao;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.report.StatisticsReporter;

/**
 * The app's own broadcasts: their actions, their senders, and the registering of receivers that
 * also follow the network and screen state.
 */
public final class ReceiverRegistry {

    /** Text shared into the app; extra "content". */
    public static final String ACTION_CONTENT = "com.oblalio.group.dd.CONTENT_BROADCAST";
    /**
     * FILTER_ACTION is the same string as ACTION_CONTENT.
     */
    public static final String FILTER_ACTION = ACTION_CONTENT;
    /** A message was removed; extra "uuid". */
    public static final String ACTION_MESSAGE_REMOVED = "com.oblalio.group.dd.MESSAGE_REMOVED_BROADCAST";
    /** A video's play position changed; extras "videoId" and "playTime". */
    public static final String ACTION_UPDATE_PLAY_TIME = "com.oblalio.group.dd.UPDATE_PLAY_TIME_BROADCAST";
    /** The unread notice count changed. */
    public static final String ACTION_NOTIFY = "com.oblalio.group.dd.NOTIFY_BROADCAST";
    /** The coin count changed. */
    public static final String ACTION_REFRESH = "com.oblalio.group.dd.GADA_COIN_BROADCAST";
    public static final String ACTION_SETTINGS_CHANGED = "com.oblalio.group.dd.SETTINGS_CHANGED_BROADCAST";
    public static final String ACTION_PROFILE_CHANGED = "com.oblalio.group.dd.PROFILE_CHANGED_BROADCAST";

    /**
     * These two are plain strings without the package prefix; receivers must use exactly these
     * values.
     */
    private static final String ACTION_CHANNEL_JOINED = "relation_channel_broadcast";
    private static final String ACTION_CHANNEL_LEFT = "delete_channel_broadcast";

    /**
     * Registers for connectivity changes, unlock and screen on, plus the given action.
     */
    public static void register(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = networkFilter();
        // The given action shares one filter with the network and screen actions, so the receiver
        // must check getAction to tell them apart.
        filter.addAction(action);
        // The caller owns the registration and must unregister the receiver, or the context leaks
        // it.
        context.registerReceiver(receiver, filter);
    }

    public static void registerNetworkReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, networkFilter());
    }

    private static IntentFilter networkFilter() {
        IntentFilter filter = new IntentFilter();
        // The connectivity action is written as a literal string, the value of
        // ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        return filter;
    }

    public static void sendNotifyBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_NOTIFY));
    }

    public static void sendGadaCoinBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    /**
     * The user is now in the channel: the relation is stored and the channel lists are told.
     */
    public static void add(Activity activity, String channelId) {
        // A null activity or empty channel id does nothing: nothing is stored and nothing is
        // broadcast.
        if (activity == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // The relation is stored before the broadcast, so receivers reading the store already see
        // it.
        ChannelRelationDao.saveRelation(activity, UserInfo.getUserId(activity), 1, channelId, 0);
        Intent intent = new Intent(ACTION_CHANNEL_JOINED);
        intent.putExtra("channelId", channelId);
        activity.sendBroadcast(intent);
    }

    /**
     * The user left the channel: the relation is dropped and the channel lists are told.
     */
    public static void remove(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Dropped before the broadcast, for the same reason as in add.
        ChannelRelationDao.deleteRelation(context, channelId, UserInfo.getUserId(context));
        Intent intent = new Intent(ACTION_CHANNEL_LEFT);
        intent.putExtra("channelId", channelId);
        context.sendBroadcast(intent);
    }

    /**
     * uuid is not checked; a null uuid is still broadcast.
     */
    public static void removeMessage(Context context, String uuid) {
        Intent intent = new Intent(ACTION_MESSAGE_REMOVED);
        intent.putExtra("uuid", uuid);
        context.sendBroadcast(intent);
    }

    /**
     * Counts a tap on a recommended item under its report id; items without one are not counted.
     */
    public static void report(Context context, String reportId) {
        if (context == null || TextUtils.isEmpty(reportId)) {
            return;
        }
        // The channel name fills four of the report's fields, and the report id goes last.
        StatisticsReporter.report(context, AppConfig.CHANNEL_NAME, ActionCodes.CODE_80,
                AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, reportId);
    }
}
