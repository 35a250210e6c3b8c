/*
 * Routes the app to its home screen and to targets named by home banners, and finishes activities
 * on request. The open methods build an explicit HomeActivity intent and add
 * FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity, which the platform requires for
 * starts from such contexts. returnHome and restartHome pair a broadcast with that start.
 * handleHomeAction parses a banner's JSON data, opens a URL, game or video according to its type,
 * then reports the click to StatisticsReporter.
 */
package com.oblalio.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.group.GroupActivity;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.message.manager.ChatLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppNavigator {
    
    public static void openHome(Context context) {
        Intent in = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    /**
     * Extras are copied into the intent before the start, so HomeActivity reads them from its
     * launch intent.
     */
    public static void openHomeWithExtras(Context context, Bundle extras) {
        Intent in = new Intent(context, HomeActivity.class);
        in.putExtras(extras);
        if (!(context instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    /**
     * The home broadcast carries no extras and only the HomeActivity intent gets them, unlike
     * restartHome, where the finish broadcast carries the same bundle.
     */
    public static void returnHome(Context context, Bundle extras) {
        sendHomeBroadcast(context);
        openHomeWithExtras(context, extras);
    }

    public static void restartHome(Context context, Bundle extras) {
        sendFinishBroadcast(context, extras);
        openHomeWithExtras(context, extras);
    }

    public static void sendHomeBroadcast(Context context) {
        Intent intent = new Intent("com.oblalio.group.dd.home.HomeActivity");
        context.sendBroadcast(intent);
    }

    public static void sendFinishBroadcast(Context context, Bundle extras) {
        Intent intent = new Intent("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY");
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing for a non-Activity context; for an Activity every branch below ends in finish.
     */
    public static void finishActivity(Intent callerIntent, Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (callerIntent == null) {
                activity.finish();
                return;
            }
            // A non-zero COME_FROM extra combined with the shared GroupActivity.exitPending flag
            // opens home before finishing and then clears the flag, so later calls do not open
            // home again until the flag is set again.
            if (callerIntent.hasExtra("com.oblalio.settings.UserInfoActivity.COME_FROM") && callerIntent.getIntExtra("com.oblalio.settings.UserInfoActivity.COME_FROM", 0) != 0) {
                if (GroupActivity.exitPending) {
                    openHome(activity);
                    GroupActivity.exitPending = false;
                }
                activity.finish();
            } else {
                activity.finish();
            }
        }
    }

    public static void handleHomeAction(Context context, AdBannerItem bannerItem) {
        // Type 1 banners and null inputs are ignored. Malformed JSON in getData leaves jsonObject
        // null, which also returns without opening or reporting anything.
        if (context == null || bannerItem == null || bannerItem.getType() == 1) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bannerItem.getData());
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        switch (bannerItem.getType()) {
            case 2:
                // optString gives an empty string when url is missing. in_app defaults to 1, so a
                // missing flag takes the GameActivityStarter path.
                String urlStr = jsonObject.optString("url");
                boolean isDefaultBrowser = jsonObject.optInt("in_app", 1) == 1;
                if (isDefaultBrowser) {
                    GameBannerInfo bannerInfo = new GameBannerInfo();
                    bannerInfo.setUrl(urlStr);
                    // With a non-Activity context this branch opens nothing, yet the click below
                    // is still reported.
                    if (context instanceof Activity) {
                        GameActivityStarter.start((Activity)context, bannerInfo, 6, false);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(urlStr));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                // Each report passes the channel, an empty field, the banner id, the target value
                // (URL, game id or video id), the type and the tag. Types other than 2 to 4 match
                // no case and are not reported.
                StatisticsReporter.report(context, AppConfig.CHANNEL_NAME, "", String.valueOf(bannerItem.getId()), urlStr, String.valueOf(bannerItem.getType()), bannerItem.getTag());
                break;
            case 3:
                String gameId = jsonObject.optString("game_id");
                ChatLauncher.openGame(context, gameId);
                StatisticsReporter.report(context, AppConfig.CHANNEL_NAME, "", String.valueOf(bannerItem.getId()), gameId, String.valueOf(bannerItem.getType()), bannerItem.getTag());
                break;
            case 4:
                String videoId = jsonObject.optString("video_id");
                ChatLauncher.openVideo(context, videoId, 0);
                StatisticsReporter.report(context, AppConfig.CHANNEL_NAME, "", String.valueOf(bannerItem.getId()), videoId, String.valueOf(bannerItem.getType()), bannerItem.getTag());
                break;
        }
    }

}
