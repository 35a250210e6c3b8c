/*
 * Part of the backend stand-in (see Backend): the home screen. The video feed and its load-more
 * pages are built from data.videos and data.games; the follow tab reads who follows whom from
 * data.users[].fans and the followed games from data.games[].collected_by (the same lists the follow
 * and collect calls change); the treasure box pages data.games. The update check's version details
 * (0/134) describe data.version, whose APK this server stores and serves.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {

    private final Backend backend;

    private HomeEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        HomeEndpoints h = new HomeEndpoints(backend);
        backend.on(3300, 3300, h::recommend);
        backend.on(3300, 3306, h::moreVideos);
        backend.on(3300, 3313, h::redStatus);
        backend.on(3300, 3314, p -> h.gamePage(p, 3314, h.gamesOfFollowedUploaders(p.get("userid"))));
        backend.on(3300, 3315, p -> h.gamePage(p, 3315, h.followedGames(p.get("userid"))));
        backend.on(3600, 3609, p -> h.gamePage(p, 3609, h.followedGames(p.get("userid"))));
        backend.on(3300, 3316, h::uploaders);
        backend.on(3300, 3317, h::treasureBox);
        backend.on(0, 134, h::version);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JSONObject videoInfo(JSONObject video) throws JSONException {
        JSONObject out = new JSONObject(video.toString());
        out.remove("liked_by");
        out.remove("stepped_by");
        out.remove("collected_by");
        out.remove("up_userid");
        JSONObject up = new JSONObject().put("userid", video.optString("up_userid"));
        JSONObject user = Backend.find(backend.list("users"), "userid", video.optString("up_userid"));
        if (user != null) {
            up.put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"));
        }
        out.put("up_user", up);
        if (!out.has("publish_time")) {
            out.put("publish_time", System.currentTimeMillis() - (1 + number(video.optString("game_video_id")) % 48) * 3600000L);
        }
        JSONObject game = Backend.find(backend.list("games"), "game_id", video.optString("game_id"));
        if (game != null) {
            out.put("game_name", game.optString("game_name"));
        }
        return out;
    }

    /** All videos, most played first. */
    private List<JSONObject> videosByPlays() throws JSONException {
        List<JSONObject> videos = new ArrayList<>();
        JSONArray all = backend.list("videos");
        for (int i = 0; i < all.length(); i++) {
            videos.add(all.getJSONObject(i));
        }
        Collections.sort(videos, (a, b) -> Integer.compare(b.optInt("play_sum"), a.optInt("play_sum")));
        return videos;
    }

    private JSONArray videoArray(List<JSONObject> videos, int from, int count) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < videos.size() && out.length() < count; i++) {
            out.put(videoInfo(videos.get(i)));
        }
        return out;
    }

    private List<JSONObject> videosOfGame(String gameId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject video : videosByPlays()) {
            if (video.optString("game_id").equals(gameId)) {
                out.add(video);
            }
        }
        return out;
    }

    /**
     * The video tab: three banner videos, the newest videos in the strip, the games in the grid
     * (type "3" entries, which open the game of their special_id), and one block of
     * tj_game_video_limit videos for every game.
     */
    private JSONObject recommend(Map<String, String> p) throws JSONException {
        int limit = Backend.intParam(p, "tj_game_video_limit", 4);
        List<JSONObject> byPlays = videosByPlays();
        JSONArray banners = new JSONArray();
        for (int i = 0; i < byPlays.size() && i < 3; i++) {
            banners.put(new JSONObject().put("type", 1).put("video_info", videoInfo(byPlays.get(i))));
        }
        List<JSONObject> newest = new ArrayList<>(byPlays);
        Collections.sort(newest, (a, b) -> Long.compare(number(b.optString("game_video_id")), number(a.optString("game_video_id"))));
        JSONArray games = backend.list("games");
        JSONArray details = new JSONArray();
        JSONArray blocks = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            details.put(new JSONObject().put("special_id", game.optString("game_id")).put("title", game.optString("game_name"))
                    .put("text", game.optString("game_desc")).put("img_urls", game.optString("game_icon_url")).put("type", "3"));
            List<JSONObject> videos = videosOfGame(game.optString("game_id"));
            if (!videos.isEmpty()) {
                blocks.put(new JSONObject()
                        .put("base_info", new JSONObject().put("type", 1).put("name", game.optString("game_name"))
                                .put("game_id", game.optString("game_id")))
                        .put("video_info", videoArray(videos, 0, limit)));
            }
        }
        return Backend.ok(3300, new JSONObject()
                .put("base_info", new JSONObject().put("video_cache_switch", 1).put("routing_switch", 0))
                .put("banner_info", banners)
                .put("tab_info", videoArray(newest, 0, Backend.intParam(p, "hot_bd_limit", 4) + 2))
                .put("tab_detail_info", details)
                .put("recommend_info", blocks));
    }

    /**
     * Load-more pages of the video tab, most played first. Page 1 came with the tab (its blocks hold
     * every game's most played videos), so page 2 starts after the first limit videos.
     */
    private JSONObject moreVideos(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 2);
        int limit = Backend.intParam(p, "limit", 4);
        return Backend.ok(3306, new JSONObject().put("video_info", videoArray(videosByPlays(), (page - 1) * limit, limit)));
    }

    private List<String> followedUploaders(String userId) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONArray users = backend.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (contains(user.optJSONArray("fans"), userId)) {
                out.add(user.optString("userid"));
            }
        }
        return out;
    }

    private List<JSONObject> followedGames(String userId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray games = backend.list("games");
        for (int i = 0; i < games.length(); i++) {
            if (contains(games.getJSONObject(i).optJSONArray("collected_by"), userId)) {
                out.add(games.getJSONObject(i));
            }
        }
        return out;
    }

    private List<JSONObject> gamesOfFollowedUploaders(String userId) throws JSONException {
        List<String> uploaders = followedUploaders(userId);
        List<JSONObject> out = new ArrayList<>();
        JSONArray games = backend.list("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            for (JSONObject video : videosOfGame(game.optString("game_id"))) {
                if (uploaders.contains(video.optString("up_userid"))) {
                    out.add(game);
                    break;
                }
            }
        }
        return out;
    }

    private JSONObject gamePage(Map<String, String> p, int id, List<JSONObject> games) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 12);
        JSONArray all = new JSONArray();
        for (JSONObject game : games) {
            all.put(GameEndpoints.gameInfo(game));
        }
        return Backend.ok(id, new JSONObject()
                .put("base_info", new JSONObject().put("is_more", Backend.hasMore(all, page, limit, 1) ? 1 : 0).put("sum", all.length()))
                .put("game_info", Backend.page(all, page, limit, 1)));
    }

    /** Videos newer than the last seen ids, of followed uploaders and of followed games. */
    private JSONObject redStatus(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        List<String> uploaders = followedUploaders(userId);
        List<String> gameIds = new ArrayList<>();
        for (JSONObject game : followedGames(userId)) {
            gameIds.add(game.optString("game_id"));
        }
        long uperSeen = number(p.get("upuser_max_video_id"));
        long gameSeen = number(p.get("game_max_video_id"));
        int uperCount = 0;
        int gameCount = 0;
        long uperMax = uperSeen;
        long gameMax = gameSeen;
        JSONArray videos = backend.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            long id = number(video.optString("game_video_id"));
            if (uploaders.contains(video.optString("up_userid"))) {
                uperCount += id > uperSeen ? 1 : 0;
                uperMax = Math.max(uperMax, id);
            }
            if (gameIds.contains(video.optString("game_id"))) {
                gameCount += id > gameSeen ? 1 : 0;
                gameMax = Math.max(gameMax, id);
            }
        }
        return Backend.ok(3313, new JSONObject().put("base_info", new JSONObject()
                .put("upuser_red_status", uperCount).put("game_red_status", gameCount)
                .put("upuser_max_video_id", String.valueOf(uperMax)).put("game_max_video_id", String.valueOf(gameMax))));
    }

    private JSONObject user(JSONObject user, boolean hasNew) throws JSONException {
        return new JSONObject().put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                .put("avatar", user.optString("avatar")).put("red_hot", hasNew ? "1" : "0")
                .put("fans_sum", user.optJSONArray("fans") == null ? 0 : user.optJSONArray("fans").length());
    }

    /**
     * The followed uploaders (red_hot when they have videos), the others as hot uploaders, and the
     * followed uploaders' videos, most played first.
     */
    private JSONObject uploaders(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 10);
        List<String> followed = followedUploaders(userId);
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : videosByPlays()) {
            if (followed.contains(video.optString("up_userid"))) {
                videos.add(video);
            }
        }
        JSONArray upers = new JSONArray();
        JSONArray hot = new JSONArray();
        JSONArray users = backend.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            String id = user.optString("userid");
            if (followed.contains(id)) {
                boolean hasNew = false;
                for (JSONObject video : videos) {
                    hasNew |= id.equals(video.optString("up_userid"));
                }
                upers.put(user(user, hasNew));
            } else if (!id.equals(userId)) {
                hot.put(user(user, false));
            }
        }
        return Backend.ok(3316, new JSONObject()
                .put("base_info", new JSONObject().put("new_count", videos.size()))
                .put("upuser_info", upers)
                .put("hot_upuser_info", hot)
                .put("video_info", videoArray(videos, (page - 1) * limit, limit)));
    }

    /** The details of the version asked for by app_version_inner, when it is the server's version. */
    private JSONObject version(Map<String, String> p) throws JSONException {
        JSONObject version = backend.data().getJSONObject("version");
        if (p.get("app_version_inner") == null) {
            return Backend.fail(134, 1, "missing app_version_inner");
        }
        if (Backend.intParam(p, "app_version_inner", -1) != version.getInt("version_code")) {
            return Backend.fail(134, 2, "no such version");
        }
        String name = version.optString("version_name");
        byte[] apk = ("game-group " + name + " " + version.getInt("version_code")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return Backend.ok(134, new JSONObject().put("app_version_inner", version.getInt("version_code"))
                .put("app_version_name", name).put("update_type", version.optString("update_type", "0"))
                .put("update_content", version.optString("notes"))
                .put("apk_url", backend.store(version.optString("apk", "game-group.apk"), apk)));
    }

    /** Games a page at a time; the strip holds the top ranked games and the rest as recommended. */
    private JSONObject treasureBox(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 10);
        JSONArray games = backend.list("games");
        JSONArray all = new JSONArray();
        JSONArray top = new JSONArray();
        JSONArray recommended = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = GameEndpoints.gameInfo(games.getJSONObject(i));
            all.put(game);
            if (games.getJSONObject(i).optInt("game_rank_num") == 1) {
                top.put(game);
            } else {
                recommended.put(game);
            }
        }
        return Backend.ok(3317, new JSONObject()
                .put("game_info", Backend.page(all, page, limit, 1))
                .put("top_game_info", top)
                .put("recommend_game_info", recommended));
    }
}
