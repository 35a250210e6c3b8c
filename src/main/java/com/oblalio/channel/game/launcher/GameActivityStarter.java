/*
 * Both start overloads end in one method. It checks its input, settles the URL and starts
 * GameBannerActivity with three extras: the info, the caller's from-type and the start-home flag.
 */
package com.oblalio.channel.game.launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.channel.game.GameBannerActivity;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.comm.AppConfig;

/**
 * Opens a web page in the game banner screen. A page given only by its game (the game's
 * strategies) or by a strategy message gets its strategy URL here.
 */
public final class GameActivityStarter {
    /**
     * The id is appended as given; for example, game id 12 gives this base followed by 12.
     */
    static final String STRATEGY_LIST_URL = AppConfig.WEB_URL_HTTPS + "events/strategy/index.php?game_id=";
    static final String STRATEGY_INFO_URL = AppConfig.WEB_URL_HTTPS + "events/strategy/info/index.php?mid=";

    private GameActivityStarter() {
    }

    /**
     * Default for banner taps: banner-click source, and the home screen is not started.
     */
    public static void start(Activity activity, GameBannerInfo info) {
        start(activity, info, GameBannerActivity.FROM_ACTIVITY_TYPE_BANNER_CLICKER, false);
    }

    public static void start(Activity activity, GameBannerInfo info, int fromType, boolean startHome) {
        if (activity == null || info == null) {
            return;
        }
        // A URL already set wins. Otherwise targetId beats gameId, and with neither the call
        // returns without opening anything. The chosen URL is written into info itself, so the
        // caller's object changes.
        if (TextUtils.isEmpty(info.getUrl())) {
            if (!TextUtils.isEmpty(info.getTargetId())) {
                info.setUrl(STRATEGY_INFO_URL + info.getTargetId());
            } else if (!TextUtils.isEmpty(info.getGameId())) {
                info.setUrl(STRATEGY_LIST_URL + info.getGameId());
            } else {
                return;
            }
        }
        Intent intent = new Intent(activity, GameBannerActivity.class);
        intent.putExtra("bean", info);
        intent.putExtra("from_activity_type", fromType);
        intent.putExtra("isStartHomeAtivity", startHome);
        activity.startActivity(intent);
    }
}
