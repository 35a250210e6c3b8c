package com.oblalio.settings.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history of the current user (guests have the user id "") in lookVideoRecordDb, newest
 * first.
 */
public final class VideoRecordDao {

    private static final String TABLE = "lookVideoRecordDb";

    /**
     * A null user id is stored and queried as "", so all guests share one history.
     */
    private static String userId(Context context) {
        String userId = UserInfo.getUserId(context);
        return userId == null ? "" : userId;
    }

    /**
     * Only the current user's rows are removed; other users' history stays.
     */
    public static void clear(Context context) {
        DatabaseHelper.getInstance(context).getWritableDatabase()
                .delete(TABLE, "lookUserId = ?", new String[] { userId(context) });
    }

    public static void save(Context context, List<GameVideoItem> items) {
        // A null or empty list returns before the database is opened.
        if (items == null || items.isEmpty()) {
            return;
        }
        String userId = userId(context);
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        // All items go in one transaction; a failure keeps none of them.
        try {
            for (GameVideoItem item : items) {
                // The old row of the same video and user is removed first, so each video has one
                // row per user.
                db.delete(TABLE, "videoId = ? and lookUserId = ?", new String[] { item.getVideoId(), userId });
                ContentValues values = new ContentValues();
                // nonNull stores "" for missing strings; gameName and userUpName are stored as
                // given.
                values.put("gameId", nonNull(item.getGameId()));
                values.put("videoId", nonNull(item.getVideoId()));
                values.put("title", nonNull(item.getTitle()));
                values.put("videoBackgroundUrl", nonNull(item.getCoverUrl()));
                values.put("videoPlayNum", item.getPlayCount());
                values.put("videoTime", item.getDuration());
                values.put("videoType", item.getVideoType());
                values.put("videoWH", nonNull(item.getVideoSize()));
                values.put("gameName", item.getGameName());
                values.put("userUpName", item.getUperName());
                values.put("lookUserId", userId);
                values.put("videoPlayTime", item.getPlayedPosition());
                // videoPlayData holds the watch time that query sorts by, so the last watched
                // video comes first.
                values.put("videoPlayData", item.getWatchTime());
                values.put("collectionStatus", item.getCollectState());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows from offset, at most limit of them; limit 0 reads them all.
     */
    public static List<GameVideoItem> query(Context context, int offset, int limit) {
        List<GameVideoItem> items = new ArrayList<GameVideoItem>();
        String sql = "select gameId, videoId, title, videoBackgroundUrl, videoPlayNum, videoTime, videoType, videoWH,"
                + " gameName, userUpName, videoPlayTime, videoPlayData, collectionStatus from " + TABLE
                + " where lookUserId = ? order by videoPlayData desc";
        String[] args;
        // A negative limit also reads all rows, and offset is then ignored.
        if (limit > 0) {
            sql += " limit ? offset ?";
            args = new String[] { userId(context), String.valueOf(limit), String.valueOf(offset) };
        } else {
            args = new String[] { userId(context) };
        }
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Each row is turned back into JSON with the keys GameVideoItem reads, e.g.
                // videoPlayNum becomes play_sum.
                JSONObject json = new JSONObject();
                JSONObject upUser = new JSONObject();
                // A null nickname becomes "" inside up_user.
                upUser.put("nickname", nonNull(cursor.getString(9)));
                json.put("game_id", cursor.getString(0));
                json.put("game_video_id", cursor.getString(1));
                json.put("game_video_title", cursor.getString(2));
                json.put("game_video_pic", cursor.getString(3));
                json.put("play_sum", cursor.getInt(4));
                json.put("game_video_duration", cursor.getLong(5));
                json.put("game_video_type", cursor.getInt(6));
                json.put("game_video_wh", cursor.getString(7));
                json.put("game_name", nonNull(cursor.getString(8)));
                json.put("up_user", upUser);
                json.put("played_time", cursor.getLong(10));
                json.put("view_time", cursor.getLong(11));
                json.put("collect_status", cursor.getInt(12));
                items.add(new GameVideoItem(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return items;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
