package com.oblalio.channel.game.util;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.channel.game.model.GameItem;
import com.oblalio.game.detail.GameDetailActivity;

/**
 * Opens the detail screen of a game. from names the entry that opened it; newTask starts the
 * screen in a new task, as entries from outside the app need.
 */
public final class GameNavigator {

    public static void open(Activity activity, GameItem game, int from, boolean newTask) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        // game must be non-null, because getGameId is read without a check.
        intent.putExtra("game_detail_id", game.getGameId());
        // This is the calling activity's class name; the numeric entry code travels separately as
        // enter_type.
        intent.putExtra("fromActivityName", activity.getClass().getName());
        intent.putExtra("enter_type", from);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
