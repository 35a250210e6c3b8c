/*
 * Declares the user, video, tag and follow requests that UserApiImpl sends, and
 * UserApi.getInstance returns that implementation. Each request reports its outcome through the
 * given ResultCallback, except reportVideoView, which takes none.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;

public interface UserApiService {
  void getSpecialList(Context context, int page, int limit, ResultCallback resultCallback);

  void getVideoPage(Context context, String userId, int page, int limit, ResultCallback resultCallback);

  void getBdPage(Context context, String userId, int page, int limit, ResultCallback resultCallback);

  void getUserVideos(Context context, String userId, int limit, ResultCallback resultCallback);

  void getViewHistory(Context context, int limit, String timeParam, ResultCallback resultCallback);

  void getSpecialData(Context context, String userId, String type, ResultCallback resultCallback);

  void getUserTags(Context context, ResultCallback resultCallback);

  /**
   * UserApiImpl sends this string as the userid request field.
   */
  void getInstallGames(Context context, String gameId, ResultCallback resultCallback);

  void getWatchRecords(Context context, ResultCallback resultCallback);

  void getTagDetails(Context context, String tagId, ResultCallback resultCallback);

  void getFollowing(Context context, String userId, int page, ResultCallback resultCallback);

  void getFans(Context context, String userId, int page, ResultCallback resultCallback);

  void getUserList(Context context, int limit, String timeParam, ResultCallback resultCallback);

  void removeFan(Context context, String fanUserId, ResultCallback resultCallback);

  /**
   * After the context, UserApiImpl sends the four strings by position as game_id, video_id,
   * view_duration and total_duration.
   */
  void reportVideoView(Context context, String videoId, String gameId, String tagId, String playTimes);
}
