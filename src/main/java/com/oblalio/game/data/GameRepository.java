/*
 * Stores and reads GameInfo rows in SQLite through DatabaseHelper. saveGame replaces the row for
 * the same game id and source type, and saveGames feeds each GameInfo of a list to it. Every read
 * goes through find, which takes the newest matching row by updateTime and rebuilds the game from
 * its stored JSON and type. saveGame, saveGames and find hold the class lock, so database work in
 * this class does not interleave.
 */
package com.oblalio.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.game.data.model.GameInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Local copy of the games the server has sent, in the GameInfo table. A game is kept once per
 * source type (type column), so the copy a channel page saved (type 24) stays apart.
 */
public final class GameRepository {

    private static final String TABLE = "GameInfo";
    /**
     * The source type that getChannelGame filters on.
     */
    private static final int CHANNEL_SOURCE = 24;

    public static synchronized void saveGame(Context context, GameInfo game) {
        if (game == null || TextUtils.isEmpty(game.getGameId())) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String[] args = new String[] { game.getGameId(), String.valueOf(game.getSourceType()) };
        // Deleting before inserting keeps at most one row per game id and type from this method;
        // saving the same game again just refreshes its row and updateTime.
        db.delete(TABLE, "gameId = ? and type = ?", args);
        ContentValues values = new ContentValues();
        values.put("gameId", game.getGameId());
        values.put("gameName", game.getGameName());
        values.put("gameIconUrl", game.getIconUrl());
        values.put("gameBgUrl", game.getBackgroundUrl());
        values.put("gameApkUrl", game.getDownloadUrl());
        values.put("gameLocaLApkName", game.getPackageName());
        values.put("gameDesc", game.getDescription());
        values.put("gameCategoryName", game.getCategoryName());
        values.put("gameRankNum", game.getRanking());
        values.put("type", game.getSourceType());
        // find orders by this column, so the latest save wins when a game has rows under several
        // types.
        values.put("updateTime", System.currentTimeMillis());
        // find reads only jsonContent and type back; the other columns are written but not read in
        // this class.
        values.put("jsonContent", game.toJson());
        db.insert(TABLE, null, values);
    }

    public static synchronized void saveGames(Context context, List games) {
        if (games == null) {
            return;
        }
        // Entries that are not GameInfo are skipped; the nested saveGame call takes the same lock,
        // which Java allows because the lock is reentrant.
        for (Object game : games) {
            if (game instanceof GameInfo) {
                saveGame(context, (GameInfo) game);
            }
        }
    }

    /**
     * The newest copy of the game, whatever page saved it; null when it was never saved.
     */
    public static GameInfo getGameInfo(Context context, String gameId) {
        return find(context, "gameId = ?", new String[] { gameId });
    }

    public static GameInfo getGame(Context context, String gameId) {
        return getGameInfo(context, gameId);
    }

    /**
     * The copy saved from the game's channel page.
     */
    public static GameInfo getChannelGame(Context context, String gameId) {
        return find(context, "gameId = ? and type = ?",
                new String[] { gameId, String.valueOf(CHANNEL_SOURCE) });
    }

    private static synchronized GameInfo find(Context context, String where, String[] args) {
        // args[0] is the game id for both callers, so a null context or an empty id returns null
        // without querying.
        if (context == null || TextUtils.isEmpty(args[0])) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query(TABLE,
                    new String[] { "jsonContent", "type" }, where, args, null, null,
                    "updateTime desc", "1");
            if (cursor.moveToFirst()) {
                // The stored type is restored, and isNew is passed as false, so a read-back game
                // is new only if its JSON carries game_new_flag 1.
                return new GameInfo(new JSONObject(cursor.getString(0)), cursor.getInt(1), false);
            }
        } catch (Exception e) {
            // Query or JSON errors are swallowed, and the method falls through to null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
