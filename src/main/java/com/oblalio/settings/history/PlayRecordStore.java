package com.oblalio.settings.history;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.UserApi;

/**
 * Where the player keeps what was watched: the position per video url (the player's
 * "JCVD_PROGRESS" preferences, read back when the url plays again) and the watch history in the
 * lookVideoRecordDb table, one row per video and user.
 */
public final class PlayRecordStore {

	private static final String TABLE = "lookVideoRecordDb";

	/**
	 * Keyed by url, so items sharing a url share one position. The cast to int wraps past
	 * Integer.MAX_VALUE ms, about 24.8 days. commit writes at once, while apply writes in the
	 * background.
	 */
	public static void saveRecord(Context context, String url, long position, boolean commit) {
		// With no context or an empty url, nothing is stored.
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		SharedPreferences.Editor editor = context
				.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE).edit()
				.putInt(url, (int) position);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/**
	 * Stores the video with the position reached; with notify the watch history screen is told. A
	 * signed-in user's view is also reported to the server, which keeps his history.
	 */
	public static synchronized void save(Context context, GameVideoItem item, long position, boolean notify) {
		// synchronized, so two saves of one video cannot both delete and then both insert, which
		// would leave two rows.
		if (context == null || item == null || TextUtils.isEmpty(item.getVideoId())) {
			return;
		}
		String userId = UserInfo.getUserId(context);
		// Signed-out views are stored with an empty lookUserId, and the server report below is
		// skipped for them.
		if (userId == null) {
			userId = "";
		}
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// Delete before insert keeps one row per video and user. A repeat view replaces the row
		// with the latest position and time.
		db.delete(TABLE, "videoId = ? and lookUserId = ?", new String[] { item.getVideoId(), userId });
		ContentValues values = new ContentValues();
		values.put("gameId", nonNull(item.getGameId()));
		values.put("videoId", item.getVideoId());
		values.put("title", nonNull(item.getTitle()));
		values.put("videoBackgroundUrl", nonNull(item.getCoverUrl()));
		values.put("videoPlayNum", item.getPlayCount());
		values.put("videoTime", item.getDuration());
		values.put("videoType", item.getVideoType());
		values.put("videoWH", nonNull(item.getVideoSize()));
		values.put("gameName", item.getGameName());
		values.put("userUpName", item.getUperName());
		values.put("lookUserId", userId);
		// videoPlayTime holds the position reached, and videoPlayData the wall-clock time of this
		// save in milliseconds.
		values.put("videoPlayTime", position);
		values.put("videoPlayData", System.currentTimeMillis());
		db.insert(TABLE, null, values);
		// Updates the item in memory, so a screen holding it shows the new position without
		// reading the table.
		item.setProgress(position);
		if (userId.length() > 0) {
			// Milliseconds become whole seconds by truncating division, e.g. a position of 95500
			// is sent as "95".
			UserApi.getInstance().reportVideoView(context, nonNull(item.getGameId()), item.getVideoId(),
					String.valueOf(position / 1000), String.valueOf(item.getDuration() / 1000));
		}
		if (notify) {
			Intent intent = new Intent(ReceiverRegistry.ACTION_UPDATE_PLAY_TIME);
			intent.putExtra("videoId", item.getVideoId());
			intent.putExtra("playTime", position);
			context.sendBroadcast(intent);
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
