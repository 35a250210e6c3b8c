/*
 * Static entry points for the game and video server requests. Each method fills a parameter map,
 * builds its endpoint with RequestUtils.buildUrl from a first and a second key, and sends it
 * through HttpHelper.request with a response handler. Most requests carry the device fingerprint
 * as did, and many also send the user id as userid. The handler receives the caller's
 * ResultCallback plus any request values it is given, such as page, context or game id. The report
 * methods take no callback, so their outcome never reaches the caller.
 */
package com.oblalio.game.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.home.fragment.GameTabFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * DD游戏相关接口
 */
public final class GameApi {

    /**
     * 上报（游戏）曝光数据接口
     *
     * @param type     类型
     * @param id       页面id
     * @param jsonData 数据
     */
    public static void reportGameExposure(int type, String id, String jsonData) {
        // type is sent unchanged, but category_id below is always AppConfig.CHANNEL_NAME, whatever
        // the type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);

        String categoryId = type == 1 ? AppConfig.CHANNEL_NAME : AppConfig.CHANNEL_NAME;
        params.put("category_id", AppConfig.CHANNEL_NAME);
        params.put("page_id", id);

        // jsonData is forwarded as an already serialized string and is not parsed here.
        params.put("list_game_data", jsonData);

        AppLog.logDebug("ybd", "游戏曝光数据=" + params.toString());
        int firstKey = 800;
        // 游戏曝光数据 上报（曝光数据接口)
        int secondKey = 808;
        String url = RequestUtils.buildUrl(firstKey, secondKey);
        // There is no caller callback here; the outcome goes only to the exposure report listener.
        HttpHelper.request(null, url, params, new ExposureReportListener());
    }

    /**
     * 获取广告配置数据（启动时获取） 接口
     */
    public static void getGameIndex(Context context, ResultCallback callback) {
        // The request is sent with an empty parameter map; context and callback are only handed to
        // the response listener.
        Map<String, Object> map = new HashMap<String, Object>();

        int firstKey = 3500;
        // 获取广告配置数据（启动时获取）
        int secondKey = 3509;

        String url = RequestUtils.buildUrl(firstKey, secondKey);
        HttpHelper.request(null, url, map, new GameIndexListener(callback, context));
    }

    /**
     * 获取视频推荐列表二级页面 接口
     */
    public static void getVideoDetail(Context context, int page, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("page", page);
        // The page size is fixed at 10 here, while the other list requests take a limit argument.
        params.put("limit", 10);
        params.put("userid", UserInfo.getUserId(context));

        // VideoPageCallback turns the reply for keys 3100/3105 into a GameVideoPage.
        String url = RequestUtils.buildUrl(3100, 3105);
        HttpHelper.request(null, url, params, new VideoPageCallback(callback));
    }

    /**
     * 获取我的游戏视频列表(收藏列表)
     */
    public static void getGameVideoList(Context context, int page, int limit, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("page", page);
        params.put("limit", limit);
        params.put("userid", UserInfo.getUserId(context));

        int firstKey = 3600;
        // 获取我的游戏视频列表
        int secondKey = 3609;
        String url = RequestUtils.buildUrl(firstKey, secondKey);

        // The listener receives page and context as well as the callback.
        HttpHelper.request(null, url, params, new CollectionResponseListener(page, context, callback));
    }

    /**
     * 检测游戏安装包是否存在 接口
     *
     * @param apk_names 安装包名称
     */
    public static void checkApkGame(Context context, String apk_names, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        // apk_names goes out as one string under apk_name, with no splitting or checks here.
        params.put("apk_name", apk_names);

        int firstKey = 3600;
        // 检测游戏安装包是否存在接口
        int secondKey = 3611;
        String url = RequestUtils.buildUrl(firstKey, secondKey);

        HttpHelper.request(null, url, params, new GameListResponseListener(callback, context));
    }

    /**
     * 上报游戏下载（点击下载）行为接口
     *
     * @param game_id 游戏主键
     */
    public static void reportGameDownload(Context context, String game_id) {
        // Without a context or game id nothing is sent and only a log line is written; there is no
        // callback to notify.
        if (context != null && !TextUtils.isEmpty(game_id)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("game_id", game_id);
            // The shared GameTabFragment.ratio counter is raised before it is sent, so a value of
            // 3 becomes 4 and recommend_num is 4. The increment stays even if the request later
            // fails. GameCollectCallback.onFailure decrements this same counter.
            GameTabFragment.ratio++;
            params.put("recommend_num", GameTabFragment.ratio);
            params.put("did", DeviceInfo.getDeviceFingerprint(context));
            int firstKey = 3600;
            // 游戏下载（点击下载）行为 上报
            int secondKey = 3601;
            String url = RequestUtils.buildUrl(firstKey, secondKey);

            HttpHelper.request(null, url, params, new DownloadReportListener());
        } else {
            AppLog2.info("report game download action 3601 method params error");
        }
    }

    /**
     * 上报游戏视频播放行为 (接口3640)
     */
    public static void reportVideoPlay(Context context, String gameId, String videoId, int type) {
        // Both ids and the context are required; if any is missing, the report is skipped and a
        // log line is written.
        if (context != null && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(videoId)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("game_id", gameId);
            params.put("video_id", videoId);
            params.put("type", type);
            params.put("did", DeviceInfo.getDeviceFingerprint(context));
            params.put("userid", UserInfo.getUserId(context));
            int firstKey = 3600;
            // 上报游戏视频播放行为
            int secondKey = 3640;
            String url = RequestUtils.buildUrl(firstKey, secondKey);

            HttpHelper.request(null, url, params, new PlayVideoReportListener());
        } else {
            AppLog2.info("report play video action 3640 method params error");
        }
    }

    /**
     * 获取游戏推荐接口详情页数据
     */
    public static void getSingleGame(Context context, String gameId, ResultCallback callback) {
        // Invalid input fails at once: no request is made, and the callback, if present, gets
        // onFailure(null) before this method returns.
        if (context != null && !TextUtils.isEmpty(gameId)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("game_id", gameId);
            params.put("did", DeviceInfo.getDeviceFingerprint(context));
            int firstKey = 3600;
            // 接口详情页数据
            int secondKey = 3608;
            String url = RequestUtils.buildUrl(firstKey, secondKey);

            // SingleGameCallback builds a GameInfo from the reply, stores it through
            // GameRepository and maps a not-exists reply to a message string.
            HttpHelper.request(null, url, params, new SingleGameCallback(context, callback));
        } else {
            AppLog2.warn("getSingleGameInfo parameters error");
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    /**
     * 请求分类数据
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    public static void getCategoryInfo(Context context, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        int firstKey = 3300;
        // 分类列表
        int secondKey = 3305;
        String url = RequestUtils.buildUrl(firstKey, secondKey);
        // CategoryCallback caches category_info and parses it for the callback.
        HttpHelper.request(null, url, params, new CategoryCallback(context, callback));
    }

    /**
     * 请求主页面推荐数据列表 3300
     */
    public static void getHomeRecommendTab(Context context, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        // Both list limits are fixed at 4 items for the home recommend tab.
        params.put("tj_game_video_limit", 4);
        params.put("hot_bd_limit", 4);

        int firstKey = 3300;
        // 主页面推荐数据
        int secondKey = 3300;
        String url = RequestUtils.buildUrl(firstKey, secondKey);
        // Besides parsing, HomeRecommendCallback updates the AppConfig and ServerRouter switches
        // from base_info and caches the whole reply.
        HttpHelper.request(null, url, params, new HomeRecommendCallback(context, callback));
    }

    /**
     * 加载分类二级页面列表数据接口
     *
     * @param categoryId 分类类型，1 或 2
     */
    public static void getGameCategoryVideos(Context context, int categoryId, int page, int limit, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        params.put("page", page);
        params.put("limit", limit);

        int firstKey = 3300;
        // 其它类型时 url 为空
        String url = "";
        // For example, categoryId 2 builds the url from keys 3300 and 3303, and categoryId 1 uses
        // 3301.
        switch (categoryId) {
            case 1:
                url = RequestUtils.buildUrl(firstKey, 3301);
                break;

            case 2:
                url = RequestUtils.buildUrl(firstKey, 3303);
                break;
            default:
                break;
        }
        // The request is issued for any categoryId, including the empty-url case, and the listener
        // also receives categoryId.
        HttpHelper.request(null, url, params, new GameCategoryVideosListener(callback, context, categoryId));
    }

    /**
     * 加载推荐游戏视频二级页面列表数据接口
     */
    public static void getRecommendVideos(Context context, int page, int limit, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        params.put("page", page);
        params.put("limit", limit);

        int firstKey = 3300;
        // 加载推荐游戏视频二级页面列表数据接口
        int secondKey = 3306;
        String url = RequestUtils.buildUrl(firstKey, secondKey);
        HttpHelper.request(null, url, params, new RecommendVideosListener(callback, context));
    }

    /**
     * 视频回复评论
     *
     * @param gameId 游戏id
     */
    public static void submitVideoComment(Context context, String gameId, String videoId, String serverId, long playTime, String advantage_comment,
                                          int showFlag, int sizeFlag, int colorFlag, ResultCallback callback) {
        // All comment fields are passed through without checks. playTime goes as a long, and the
        // three flag ints go as show_flag, size_flag and color_flag.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        params.put("game_id", gameId);
        params.put("video_id", videoId);
        params.put("server_id", serverId);
        params.put("play_time", playTime);
        params.put("content", advantage_comment);
        params.put("show_flag", showFlag);
        params.put("size_flag", sizeFlag);
        params.put("color_flag", colorFlag);

        int firstKey = 3100;
        // 视频回复评论
        int secondKey = 3110;
        String url = RequestUtils.buildUrl(firstKey, secondKey);
        // StatusCallback reports success with a null result only when the reply status parses to
        // 0.
        HttpHelper.request(null, url, params, new StatusCallback(callback));
    }

    /**
     * 获取游戏关联的视频列表数据 接口
     *
     * @param gameId 游戏主键
     */
    public static void getGameRecommendVideos(Context context, String gameId, int page, int limit, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        params.put("game_id", gameId);
        params.put("page", page);
        params.put("limit", limit);
        AppLog2.info("getGameRecommendVideoByGameId map: " + params.toString());
        int firstKey = 3300;
        // 获取游戏关联的视频列表数据
        int secondKey = 3312;
        String url = RequestUtils.buildUrl(firstKey, secondKey);
        // The listener receives page, context and gameId along with the callback.
        HttpHelper.request(null, url, params, new GameRecommendVideosListener(page, context, gameId, callback));
    }
}
