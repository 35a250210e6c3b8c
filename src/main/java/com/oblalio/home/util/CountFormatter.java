/*
 * Builds the requests behind the home follow and recommend pages and turns their JSON replies into
 * a GameList, an RssData, a HallInfoBean or a red-status Bundle. Each request sends did and userid
 * through HttpHelper, with page and limit added for paged ones. A private HttpCallback parses the
 * reply through contentOf, which rejects any status other than 0, then calls the ResultCallback
 * with onSuccess(model) or onFailure(null). Page 1 of the game lists and of the treasure box, and
 * every parsed recommend reply, are written to cache files. The load methods read those files back
 * through the same parsers.
 */
package com.oblalio.home.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameList;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.home.bean.GameItemBean;
import com.oblalio.home.bean.HallInfoBean;
import com.oblalio.home.model.RssData;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.floatdialog.FloatJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Count texts and the requests of the follow and recommend pages of the home screen: the red
 * status of the follow tab, the games of followed uploaders, the followed games, the recommended
 * uploaders with their videos, and the treasure box.
 */
public final class CountFormatter {

    /**
     * Pref key of the hint shown in the empty search box.
     */
    public static final String SEARCH_HINT_KEY = "search_hint_key";

    /**
     * Joined with the user id to key the newest followed-uploader video id. saveMaxVideoIds writes
     * this value and requestRedStatus sends it.
     */
    private static final String KEY_UPER_MAX_VIDEO_ID = "home_upuser_max_video_id";

    /**
     * Joined with the user id to key the newest followed-game video id, in the same way as the
     * uploader key.
     */
    private static final String KEY_GAME_MAX_VIDEO_ID = "home_game_max_video_id";

    /**
     * Cache file prefix for page 1 of requestGames; the user id is appended.
     */
    private static final String CACHE_UPER_GAMES = "home_rss_uper_game_infos";

    /**
     * Cache file prefix for page 1 of requestGameList; the user id is appended.
     */
    private static final String CACHE_GAMES = "home_rss_game_infos";

    /**
     * Cache file prefix for the recommend page, written by saveRssCache and read by loadRssCache,
     * with the user id appended.
     */
    private static final String CACHE_RSS = "home_rss_data_infos";

    /**
     * Cache file name for page 1 of the treasure box. It is used as is, with no user id, so every
     * account on the device writes to the same file.
     */
    private static final String CACHE_HALL = "HomeRssRecommendGameFragment_PAGE_DATA_";

    /**
     * The limit sent with every recommend page request.
     */
    private static final int RSS_PAGE_SIZE = 10;

    /**
     * The limit sent with every treasure-box page request.
     */
    private static final int HALL_PAGE_SIZE = 10;

    /**
     * Counts below ten thousand as they are, larger ones in units of ten thousand with one
     * decimal: 12345 gives "1.2万".
     */
    public static String format(int count) {
        // Negative counts also take this branch and are printed unchanged.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division truncates rather than rounds. For 12345, 12345 / 1000 is 12 tenths, 12
        // / 10 gives 1 and 12 % 10 gives 2. For 19999 the result is "1.9万", not "2.0万".
        int tenths = count / 1000;
        // A zero tenth drops the decimal, so 30000 gives "3万" rather than "3.0万".
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Gives the spacer header under the banner its height.
     */
    public static void adjustEmptyHeader(View header) {
        // The spacer fills the list's width and is 10 dp tall. AbsListView params are used because
        // the list lays out its header views with that type.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(header.getContext(), 10.0F));
        header.setLayoutParams(params);
    }

    /**
     * The entries of all that are not in seen, in the order of all.
     */
    public static ArrayList subtract(ArrayList all, List seen) {
        // Membership uses seen.contains, so items are compared with equals. A duplicate in all is
        // kept or dropped together with its copies, and a null seen copies all of all.
        ArrayList result = new ArrayList();
        for (Object item : all) {
            if (seen == null || !seen.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Every request starts from the device fingerprint and the current user id; pageParams adds
     * page and limit on top.
     */
    private static HashMap baseParams(Context context) {
        HashMap params = new HashMap();
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        params.put("userid", UserInfo.getUserId(context));
        return params;
    }

    private static HashMap pageParams(Context context, int page, int limit) {
        HashMap params = baseParams(context);
        params.put("page", page);
        params.put("limit", limit);
        return params;
    }

    /**
     * Reports, as a Bundle, how many videos of followed uploaders (uperRedStatus) and of followed
     * games (gameRedStatus) are newer than the ids stored by saveMaxVideoIds, with the newest ids
     * (upuserMaxVideoId, gameMaxVideoId).
     */
    public static void requestRedStatus(Context context, ResultCallback callback) {
        HashMap params = baseParams(context);
        // The stored ids are read under the current user id, so each account is compared against
        // its own last-seen videos.
        params.put("upuser_max_video_id", PrefUtil.getString(context, KEY_UPER_MAX_VIDEO_ID + UserInfo.getUserId(context)));
        params.put("game_max_video_id", PrefUtil.getString(context, KEY_GAME_MAX_VIDEO_ID + UserInfo.getUserId(context)));
        // RedStatusListener reports onFailure(null) for a reply that cannot be read.
        HttpHelper.request(null, RequestUtils.buildUrl(3300, 3313), params, new RedStatusListener(callback));
    }

    /**
     * Stores the newest video ids seen, so that the next red status counts only newer videos.
     */
    public static void saveMaxVideoIds(Context context, String uperMaxVideoId, String gameMaxVideoId) {
        // An empty id leaves the stored one in place, so a reply without ids never clears what was
        // saved.
        if (!TextUtils.isEmpty(uperMaxVideoId)) {
            PrefUtil.putString(context, KEY_UPER_MAX_VIDEO_ID + UserInfo.getUserId(context), uperMaxVideoId);
        }
        if (!TextUtils.isEmpty(gameMaxVideoId)) {
            PrefUtil.putString(context, KEY_GAME_MAX_VIDEO_ID + UserInfo.getUserId(context), gameMaxVideoId);
        }
    }

    /**
     * One page of the games of the uploaders the user follows, as a GameList.
     */
    public static void requestGames(Context context, int page, int pageSize, ResultCallback callback) {
        // GameListListener with CACHE_UPER_GAMES caches the raw reply, and only for page 1.
        HttpHelper.request(null, RequestUtils.buildUrl(3300, 3314), pageParams(context, page, pageSize),
                new GameListListener(context, page, CACHE_UPER_GAMES, callback));
    }

    /**
     * The cached first page of requestGames, or null.
     */
    public static GameList getCachedGames(Context context) {
        // Reads back the reply saved for page 1 and runs it through the same parser; null or empty
        // file content gives null through contentOf.
        return parseGameList(FileUtils2.readCacheFile(context, CACHE_UPER_GAMES + UserInfo.getUserId(context)));
    }

    /**
     * One page of the games the user follows, as a GameList.
     */
    public static void requestGameList(Context context, int page, int pageSize, ResultCallback callback) {
        // Works the same way as requestGames, but with its own endpoint and the CACHE_GAMES file.
        HttpHelper.request(null, RequestUtils.buildUrl(3300, 3315), pageParams(context, page, pageSize),
                new GameListListener(context, page, CACHE_GAMES, callback));
    }

    /**
     * The cached first page of requestGameList, or null.
     */
    public static GameList loadGameCache(Context context) {
        return parseGameList(FileUtils2.readCacheFile(context, CACHE_GAMES + UserInfo.getUserId(context)));
    }

    /**
     * The recommend page of uploaders, as RssData.
     */
    public static void requestRssList(Context context, int page, ResultCallback callback) {
        // RssListener has no page number, so it saves every parsed reply, not only page 1. The
        // cache therefore holds the last page fetched.
        HttpHelper.request(null, RequestUtils.buildUrl(3300, 3316), pageParams(context, page, RSS_PAGE_SIZE),
                new RssListener(context, callback));
    }

    /**
     * The cached recommend page; without a cache it is empty, never null.
     */
    public static RssData loadRssCache(Context context) {
        // Falls back to a new RssData, whose lists start empty, so callers can read them without a
        // null check.
        RssData data = parseRss(FileUtils2.readCacheFile(context, CACHE_RSS + UserInfo.getUserId(context)));
        return data == null ? new RssData() : data;
    }

    public static void saveRssCache(Context context, String json) {
        // Also called by RssListener with each reply that parsed.
        FileUtils2.writeCacheFile(context, CACHE_RSS + UserInfo.getUserId(context), json);
    }

    /**
     * One page of the treasure box, as a HallInfoBean. The first page is cached.
     */
    public static void requestPage(Context context, int page, ResultCallback callback) {
        // HallPageListener caches only page 1, under CACHE_HALL.
        HttpHelper.request(null, RequestUtils.buildUrl(3300, 3317), pageParams(context, page, HALL_PAGE_SIZE),
                new HallPageListener(context, page, callback));
    }

    /**
     * A treasure-box page from its reply, or null when the reply cannot be read.
     */
    public static HallInfoBean parse(String json) {
        try {
            JSONObject content = contentOf(json);
            if (content == null) {
                return null;
            }
            HallInfoBean bean = new HallInfoBean();
            // An absent array becomes an empty list through parseGames, not null.
            bean.setGameList(parseGameItems(content.optJSONArray("game_info")));
            bean.setTopGames(parseGameItems(content.optJSONArray("top_game_info")));
            bean.setRecommendGames(parseGameItems(content.optJSONArray("recommend_game_info")));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The content object of a reply whose status is 0, or null.
     */
    private static JSONObject contentOf(String json) throws JSONException {
        // A null or empty reply is rejected before parsing. JSON that does not parse throws to the
        // caller. A missing status counts as -1 and is rejected.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        if (root.optInt("status", -1) != 0) {
            return null;
        }
        return root.optJSONObject("content");
    }

    /**
     * Entries that are not objects are dropped, so the list can be shorter than the array.
     */
    private static List parseGames(JSONArray array) {
        List games = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject game = array.optJSONObject(i);
                if (game != null) {
                    games.add(new GameInfo(game));
                }
            }
        }
        return games;
    }

    /**
     * Wraps each parsed GameInfo in a GameItemBean, keeping the array order.
     */
    private static List parseGameItems(JSONArray array) {
        List items = new ArrayList();
        for (Object game : parseGames(array)) {
            items.add(new GameItemBean((GameInfo) game));
        }
        return items;
    }

    static GameList parseGameList(String json) {
        try {
            JSONObject content = contentOf(json);
            if (content == null) {
                return null;
            }
            GameList list = new GameList();
            list.setGames(parseGames(content.optJSONArray("game_info")));
            JSONObject base = content.optJSONObject("base_info");
            // More pages exist only when base_info.is_more is exactly 1. A missing base_info or
            // any other value means no more pages.
            list.setMore(base != null && base.optInt("is_more") == 1);
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static RssData parseRss(String json) {
        try {
            JSONObject content = contentOf(json);
            if (content == null) {
                return null;
            }
            RssData data = new RssData();
            data.setUpers(parseUsers(content.optJSONArray("upuser_info")));
            data.setHeaderData(parseUsers(content.optJSONArray("hot_upuser_info")));
            List items = new ArrayList();
            JSONArray videos = content.optJSONArray("video_info");
            if (videos != null) {
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.optJSONObject(i);
                    if (video != null) {
                        items.add(new GameVideoItem(video));
                    }
                }
            }
            data.setItems(items);
            JSONObject base = content.optJSONObject("base_info");
            // new_count is 0 when base_info or the field is missing.
            data.setNewCount(base == null ? 0 : base.optInt("new_count"));
            // Keeps the whole reply string, so saveRssCache and clearNewCount work on exactly what
            // was parsed.
            data.setCacheData(json);
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List parseUsers(JSONArray array) {
        List users = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Null users from parseUser are skipped, so the list can be shorter than the
                // array.
                UserInfo user = FloatJsonParser.parseUser(array.optJSONObject(i));
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * Turns a red-status reply into the Bundle described at requestRedStatus. A status other than
     * 0, a missing content object or a missing base_info all end in onFailure(null).
     */
    private static final class RedStatusListener implements HttpCallback {

        private final ResultCallback callback;

        RedStatusListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject content = contentOf(data);
                JSONObject base = content == null ? null : content.optJSONObject("base_info");
                if (base == null) {
                    callback.onFailure(null);
                    return;
                }
                Bundle bundle = new Bundle();
                // Missing fields become 0 or an empty string through optInt and optString instead
                // of causing a failure.
                bundle.putInt("uperRedStatus", base.optInt("upuser_red_status"));
                bundle.putInt("gameRedStatus", base.optInt("game_red_status"));
                bundle.putString("upuserMaxVideoId", base.optString("upuser_max_video_id"));
                bundle.putString("gameMaxVideoId", base.optString("game_max_video_id"));
                callback.onSuccess(bundle);
            } catch (JSONException e) {
                // Unparseable JSON is reported as a failure rather than being thrown back to
                // HttpHelper.
                callback.onFailure(null);
            }
        }

        @Override
        public void onFailure() {
            // A transport failure reaches the caller in the same way as a bad reply:
            // onFailure(null).
            callback.onFailure(null);
        }
    }

    /**
     * Shared by both game-list requests; cacheName decides which file page 1 is written to.
     */
    private static final class GameListListener implements HttpCallback {

        private final Context context;

        private final int page;

        private final String cacheName;

        private final ResultCallback callback;

        GameListListener(Context context, int page, String cacheName, ResultCallback callback) {
            this.context = context;
            this.page = page;
            this.cacheName = cacheName;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            GameList list = parseGameList(data);
            if (list == null) {
                callback.onFailure(null);
                return;
            }
            // Only page 1 is cached, and only after it has parsed, so the cache holds a reply the
            // parser accepted.
            if (page == 1) {
                FileUtils2.writeCacheFile(context, cacheName + UserInfo.getUserId(context), data);
            }
            callback.onSuccess(list);
        }

        @Override
        public void onFailure() {
            callback.onFailure(null);
        }
    }

    private static final class RssListener implements HttpCallback {

        private final Context context;

        private final ResultCallback callback;

        RssListener(Context context, ResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            RssData rss = parseRss(data);
            if (rss == null) {
                callback.onFailure(null);
                return;
            }
            // The cache is written before the callback runs, so a callback that calls loadRssCache
            // sees this reply.
            saveRssCache(context, data);
            callback.onSuccess(rss);
        }

        @Override
        public void onFailure() {
            callback.onFailure(null);
        }
    }

    private static final class HallPageListener implements HttpCallback {

        private final Context context;

        private final int page;

        private final ResultCallback callback;

        HallPageListener(Context context, int page, ResultCallback callback) {
            this.context = context;
            this.page = page;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            HallInfoBean bean = parse(data);
            if (bean == null) {
                callback.onFailure(null);
                return;
            }
            if (page == 1) {
                // The reply is cached only after it parses, and page 1 overwrites the single
                // shared CACHE_HALL file.
                FileUtils2.writeCacheFile(context, CACHE_HALL, data);
            }
            callback.onSuccess(bean);
        }

        @Override
        public void onFailure() {
            callback.onFailure(null);
        }
    }
}
