/*
 * Static entry points for game and video server requests. Each method fills a parameter map,
 * always including the device fingerprint as "did", and sends it with HttpHelper.request to a URL
 * from RequestUtils.buildUrl. The reply goes to a listener object that parses it and calls the
 * given ResultCallback. The methods return at once, and results arrive only through those
 * callbacks.
 */
package com.oblalio.game.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.home.fragment.GameTabFragment;

import java.util.HashMap;
import java.util.Map;

public final class GameRequests {


	/**
	 * 获取游戏详情
	 */
	public static void getServerGameDetail(final Context context, String gameId, ResultCallback lister){
		// Invalid input is only logged. The method returns without a request and without calling
		// lister, so a caller waiting on it gets no reply.
		if(context == null || TextUtils.isEmpty(gameId) || lister == null){
			AppLog2.info("getServerGameDetail3600 method params error");
			return;
		}

		Map params = new HashMap();
		params.put("game_id", gameId);
		// Asks for up to 8 videos and 8 bd entries with the detail; the load-more calls through
		// getGameVideos use the same limit of 8 from page 2 on.
		params.put("video_limit", 8);
		params.put("bd_limit", 8);
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", UserInfo.getUserId(context));

		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3600), params, new GameDetailResponseListener(context, gameId, lister));
	}


	/**
	 * @Description 收藏、取消收藏
	 */
	public static void collectGame(Context context, String gameId, int type, boolean fromRecommend, ResultCallback callback){
		// Reports a statistics event before the request, then collects the game itself by passing
		// "0" as the video id.
		StatisticsReporter.report(context, AppConfig.CHANNEL_NAME, fromRecommend ? "" : "",
				AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, "", gameId);
		collectionGameVideoOrCancel(context, gameId, "0", type, callback);
	}

	public static void collectionGameVideoOrCancel(Context context, String gameId, String videoId, int type, ResultCallback callback){
		if(context == null || TextUtils.isEmpty(gameId) || callback == null){
			AppLog2.info("collectionGameVideoOrCancel method params error");
			return;
		}
		Map params = new HashMap();
		// The shared counter is raised before every collect request and its new value is sent as
		// recommend_num. DownloadReportListener lowers it when a download report fails. Example:
		// at 3, this call sends 4.
		GameTabFragment.ratio++;
		params.put("recommend_num", GameTabFragment.ratio);
		params.put("game_id", gameId);
		params.put("video_id", videoId);
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		// type is sent as flag and also given to GameCollectCallback, which receives the game and
		// video ids too.
		params.put("flag", type);
		params.put("userid", UserInfo.getUserId(context));

		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3610), params, new GameCollectCallback(callback, context, type, gameId, videoId));
	}

	/**
	 * @Description 点赞，取消点赞
	 */
	public static void likeVideo(Context context, GameVideoItem item, int type, ResultCallback lister){
		Map params = new HashMap();
		params.put("game_id", item.getGameId());
		params.put("video_id", item.getVideoId());
		params.put("server_id", item.getServerId());
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("flag", type);
		params.put("userid", UserInfo.getUserId(context));
		HttpHelper.request(null, RequestUtils.buildUrl(3100, 3109), params, new GameLikeCallback(lister, item));
	}

	/**
	 * @Description 获取视频详情信息
	 */
	public static void getVideoDetailInfo(final Context context, final String videoId, final ResultCallback callback){
		// An empty id fails at once with an empty message when a callback exists, and no request
		// is sent either way.
		if(TextUtils.isEmpty(videoId)){
			if(callback != null){
				callback.onFailure("");
				return;
			}
		}else {
			Map params = new HashMap();
			params.put("video_id", videoId);
			params.put("page", 1);
			params.put("limit", 6);
			params.put("did", DeviceInfo.getDeviceFingerprint(context));
			params.put("userid", UserInfo.getUserId(context));
			AppLog2.info("getVideoDetailInfo3100"+params.toString()+"context "+(context == null?"is null":"not null"));
			HttpHelper.request(null, RequestUtils.buildUrl(3100, 3100), params, new VideoDetailCallback(context, videoId, callback));
		}
	}


	/**
	 * 检查本地安装的Apk有没有更新
	 */
	public static void checkApkUpdate(Context context, String packageName, ResultCallback callback){
		// Only the device fingerprint and the package name are sent; unlike the other requests
		// there is no userid.
		Map params = new HashMap();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("apk_name", packageName);
		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3636), params, new ApkUpdateResponseListener(callback));

	}

	/**
	 * Fetches one page of a game's videos, 8 per page. The caller supplies page, for example
	 * GameVideoFragment's counter, which starts at 2.
	 */
	public static void getGameVideos(Context context, int page, String gameId, ResultCallback callback) {
		Map params = new HashMap();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", UserInfo.getUserId(context));
		params.put("page", page);
		params.put("limit", 8);
		params.put("game_id", gameId);
		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3637), params, new GameVideoPageCallback(callback));
	}

	public static void getGameBds(Context context, int page, String gameId, ResultCallback callback) {
		Map params = new HashMap();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", UserInfo.getUserId(context));
		params.put("page", page);
		params.put("limit", 8);
		params.put("game_id", gameId);
		HttpHelper.request(null, RequestUtils.buildUrl(3200, 3200), params, new BdPageCallback(callback));
	}

	/**
	 * Unlike the other paged calls, the page size here is passed in by the caller.
	 */
	public static void getVideoInfos(Context context, int page, int limit, String gameId, String videoId, ResultCallback callback) {
		Map params = new HashMap();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", UserInfo.getUserId(context));
		params.put("page", page);
		params.put("limit", limit);
		params.put("game_id", gameId);
		params.put("video_id", videoId);
		HttpHelper.request(null, RequestUtils.buildUrl(3100, 3106), params, new VideoPageCallback(callback));
	}

	/**
	 * Fetches 6 bd entries per page for a video, leaving out excludeBdId. The reply becomes a
	 * GameVideoPage through BdInfoResponseListener.
	 */
	public static void getVideoBds(Context context, int page, String gameId, String videoId,
			String excludeBdId, ResultCallback callback) {
		Map params = new HashMap();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", UserInfo.getUserId(context));
		params.put("page", page);
		params.put("limit", 6);
		params.put("game_id", gameId);
		params.put("video_id", videoId);
		params.put("exclude_bd_id", excludeBdId);
		HttpHelper.request(null, RequestUtils.buildUrl(3200, 3206), params, new BdInfoResponseListener(callback));
	}

}
