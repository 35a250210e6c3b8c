package com.oblalio.comm.util;

import android.app.Activity;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.message.manager.ChatLauncher;

/**
 * Opens the target of an entry link "type&#&id", with the types of the home banner actions: 2 a
 * web page, 3 a game, 4 a video. pageId names the page the entry came from.
 */
public final class EntryNavigator {

    public static void open(Activity activity, int type, String id, String pageId) {
        switch (type) {
            case 2:
                ChatLauncher.openUrl(activity, id, activity.getClass().getName());
                break;
            case 3:
                ChatLauncher.openGame(activity, id);
                break;
            case 4:
                ChatLauncher.openVideo(activity, id, 0);
                break;
            default:
                return;
        }
        StatisticsReporter.report(activity, AppConfig.CHANNEL_NAME, "", pageId, id, String.valueOf(type), "");
    }
}
