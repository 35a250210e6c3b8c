/*
 * Part of the backend stand-in (see Backend): the settings screens. Logout, watch history
 * (data.view_history: per user id a list of {video_id, view_time, played_time}, newest first), game labels
 * (the games' game_tag_info plus data.labels, grouped by dimension; per-user choices in data.label_choices),
 * topics (one per game category, its games), the tool apps (data.tools), followed users and fans (the users'
 * "fans" lists that 1200/1233 changes), the user with his installed-game count and the profile background.
 * Every answer is computed from that data.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsEndpoints {

    private final Backend backend;

    private SettingsEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        SettingsEndpoints s = new SettingsEndpoints(backend);
        backend.on(0, 5, p -> Backend.ok(5, new JSONObject()));
        backend.on(3100, 3103, s::reportView);
        backend.on(3100, 3104, s::viewHistory);
        backend.on(3100, 3112, s::clearHistory);
        backend.on(3600, 3622, s::labels);
        backend.on(3600, 3623, s::saveLabels);
        backend.on(3600, 3634, s::specialList);
        backend.on(3600, 3635, s::specialDetail);
        backend.on(3600, 3638, s::tools);
        backend.on(0, 10, s::followedUsers);
        backend.on(0, 11, s::userInfo);
        backend.on(1200, 1236, s::removeFan);
        backend.on(0, 129, s::background);
    }

    private JSONArray userList(String mapName, String userId) throws JSONException {
        JSONObject all = backend.map(mapName);
        JSONArray items = all.optJSONArray(userId);
        if (items == null) {
            items = new JSONArray();
            all.put(userId, items);
        }
        return items;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- watch history ----

    /** Records (or moves to the top) a view of a video; view_duration comes in seconds, played_time is kept in ms. */
    private JSONObject reportView(Map<String, String> p) throws JSONException {
        JSONArray history = userList("view_history", p.get("userid"));
        String videoId = p.get("video_id");
        JSONArray kept = new JSONArray();
        long newest = System.currentTimeMillis();
        for (int i = 0; i < history.length(); i++) {
            JSONObject item = history.getJSONObject(i);
            newest = Math.max(newest, item.optLong("view_time") + 1);
            if (!item.optString("video_id").equals(videoId)) {
                kept.put(item);
            }
        }
        JSONArray out = new JSONArray().put(new JSONObject().put("video_id", videoId).put("view_time", newest)
                .put("played_time", Backend.intParam(p, "view_duration", 0) * 1000L));
        for (int i = 0; i < kept.length(); i++) {
            out.put(kept.get(i));
        }
        backend.map("view_history").put(p.get("userid"), out);
        return Backend.ok(3103, new JSONObject());
    }

    /** The views older than view_time ("0" = newest first), at most limit of them. */
    private JSONObject viewHistory(Map<String, String> p) throws JSONException {
        JSONArray history = userList("view_history", p.get("userid"));
        long before = 0;
        try {
            before = Long.parseLong(p.get("view_time"));
        } catch (RuntimeException e) {
            before = 0;
        }
        int limit = Backend.intParam(p, "limit", 20);
        JSONArray videos = new JSONArray();
        for (int i = 0; i < history.length() && videos.length() < limit; i++) {
            JSONObject item = history.getJSONObject(i);
            if (before > 0 && item.optLong("view_time") >= before) {
                continue;
            }
            JSONObject video = Backend.find(backend.list("videos"), "game_video_id", item.optString("video_id"));
            if (video == null) {
                continue;
            }
            JSONObject out = new JSONObject(video.toString());
            out.remove("liked_by");
            out.remove("stepped_by");
            out.remove("collected_by");
            JSONObject up = Backend.find(backend.list("users"), "userid", video.optString("up_userid"));
            out.remove("up_userid");
            if (up != null) {
                out.put("up_user", new JSONObject().put("userid", up.optString("userid"))
                        .put("nickname", up.optString("nickname")).put("avatar", up.optString("avatar")));
            }
            JSONObject game = Backend.find(backend.list("games"), "game_id", video.optString("game_id"));
            if (game != null) {
                out.put("game_name", game.optString("game_name"));
            }
            out.put("view_time", item.optLong("view_time")).put("played_time", item.optLong("played_time"));
            videos.put(out);
        }
        return Backend.ok(3104, new JSONObject().put("video_info", videos));
    }

    private JSONObject clearHistory(Map<String, String> p) throws JSONException {
        backend.map("view_history").put(p.get("userid"), new JSONArray());
        return Backend.ok(3112, new JSONObject());
    }

    // ---- game labels ----

    /** Dimension name -> labels (tag_id -> tag_name), from the games' tags and data.labels. */
    private Map<String, Map<String, String>> dimensions() throws JSONException {
        Map<String, Map<String, String>> dimensions = new LinkedHashMap<>();
        JSONArray games = backend.list("games");
        for (int i = 0; i < games.length(); i++) {
            JSONArray tags = games.getJSONObject(i).optJSONArray("game_tag_info");
            for (int j = 0; tags != null && j < tags.length(); j++) {
                JSONObject tag = tags.getJSONObject(j);
                dimensions.computeIfAbsent("Tags", k -> new LinkedHashMap<>())
                        .put(tag.optString("tag_id"), tag.optString("tag_name"));
            }
        }
        JSONArray labels = backend.list("labels");
        for (int i = 0; i < labels.length(); i++) {
            JSONObject label = labels.getJSONObject(i);
            dimensions.computeIfAbsent(label.optString("dimension_name", "Tags"), k -> new LinkedHashMap<>())
                    .put(label.optString("tag_id"), label.optString("tag_name"));
        }
        return dimensions;
    }

    private JSONObject labels(Map<String, String> p) throws JSONException {
        JSONArray chosen = userList("label_choices", p.get("userid"));
        JSONArray infos = new JSONArray();
        int dimensionId = 1;
        for (Map.Entry<String, Map<String, String>> dimension : dimensions().entrySet()) {
            JSONArray tags = new JSONArray();
            for (Map.Entry<String, String> tag : dimension.getValue().entrySet()) {
                tags.put(new JSONObject().put("tag_id", tag.getKey()).put("tag_name", tag.getValue())
                        .put("tag_flag", contains(chosen, tag.getKey()) ? "1" : "0"));
            }
            infos.put(new JSONObject().put("dimension_id", dimensionId++).put("dimension_name", dimension.getKey())
                    .put("tag_info", tags));
        }
        return Backend.ok(3622, new JSONObject().put("base_info", new JSONObject().put("sum", chosen.length()))
                .put("tag_infos", infos));
    }

    /** tag_ids is "id1,id2," as the app sends it; unknown ids are dropped. */
    private JSONObject saveLabels(Map<String, String> p) throws JSONException {
        List<String> known = new ArrayList<>();
        for (Map<String, String> tags : dimensions().values()) {
            known.addAll(tags.keySet());
        }
        JSONArray chosen = new JSONArray();
        String ids = p.get("tag_ids") == null ? "" : p.get("tag_ids");
        for (String id : Arrays.asList(ids.split(","))) {
            if (known.contains(id.trim()) && !contains(chosen, id.trim())) {
                chosen.put(id.trim());
            }
        }
        backend.map("label_choices").put(p.get("userid"), chosen);
        return Backend.ok(3623, new JSONObject().put("sum", chosen.length()));
    }

    // ---- topics ----

    /** One topic per game category: special_id = category_id. */
    private JSONArray specials() throws JSONException {
        Map<String, JSONObject> topics = new LinkedHashMap<>();
        JSONArray games = backend.list("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            String id = game.optString("category_id");
            if (!topics.containsKey(id)) {
                topics.put(id, new JSONObject().put("special_id", id).put("title", game.optString("game_category_name"))
                        .put("text", game.optString("game_category_name") + " games").put("img_urls", game.optString("game_icon_url"))
                        .put("type", "1"));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject topic : topics.values()) {
            out.put(topic);
        }
        return out;
    }

    private JSONObject specialList(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 10);
        return Backend.ok(3634, new JSONObject().put("special_info", Backend.page(specials(), page, limit, 1)));
    }

    private JSONObject specialDetail(Map<String, String> p) throws JSONException {
        JSONArray all = specials();
        JSONObject current = Backend.find(all, "special_id", p.get("special_id"));
        if (current == null) {
            return Backend.fail(3635, 1, "no such topic");
        }
        JSONArray games = new JSONArray();
        JSONArray allGames = backend.list("games");
        for (int i = 0; i < allGames.length(); i++) {
            if (allGames.getJSONObject(i).optString("category_id").equals(current.optString("special_id"))) {
                games.put(GameEndpoints.gameInfo(allGames.getJSONObject(i)));
            }
        }
        JSONArray others = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i) != current) {
                others.put(all.getJSONObject(i));
            }
        }
        return Backend.ok(3635, new JSONObject().put("cur_special_info", current).put("game_video_infos", games)
                .put("other_special_info", others));
    }

    // ---- tools ----

    private JSONObject tools(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 25);
        JSONArray tools = backend.list("tools");
        JSONArray out = new JSONArray();
        for (int i = 0; i < tools.length(); i++) {
            out.put(GameEndpoints.gameInfo(tools.getJSONObject(i)));
        }
        return Backend.ok(3638, new JSONObject().put("game_info", Backend.page(out, page, limit, 1)));
    }

    // ---- users ----

    /** The users whose fans hold the asking user, at most limit of them. */
    private JSONObject followedUsers(Map<String, String> p) throws JSONException {
        int limit = Backend.intParam(p, "limit", 30);
        JSONArray users = backend.list("users");
        JSONArray out = new JSONArray();
        for (int i = 0; i < users.length() && out.length() < limit; i++) {
            JSONObject user = users.getJSONObject(i);
            if (contains(user.optJSONArray("fans"), p.get("userid"))) {
                out.put(new JSONObject().put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                        .put("avatar", user.optString("avatar")).put("attention_up_status", "1")
                        .put("fans_sum", user.optJSONArray("fans").length()));
            }
        }
        return Backend.ok(10, new JSONObject().put("user_info", out));
    }

    /** The user and how many of the catalogue's games are among the installed packages (apk_name, ","-joined). */
    private JSONObject userInfo(Map<String, String> p) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", p.get("userid"));
        if (user == null) {
            return Backend.fail(11, 2, "user does not exist");
        }
        List<String> installed = Arrays.asList((p.get("apk_name") == null ? "" : p.get("apk_name")).split(","));
        int games = 0;
        JSONArray all = backend.list("games");
        for (int i = 0; i < all.length(); i++) {
            if (installed.contains(all.getJSONObject(i).optString("game_apk_name"))) {
                games++;
            }
        }
        JSONArray fans = user.optJSONArray("fans");
        return Backend.ok(11, new JSONObject().put("game_sum", games).put("user_info", new JSONObject()
                .put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                .put("avatar", user.optString("avatar")).put("gender", user.optString("gender"))
                .put("introduction", user.optString("introduction")).put("signature", user.optString("signature"))
                .put("fans_sum", fans == null ? 0 : fans.length()).put("play_sum", user.optInt("play_sum"))));
    }

    /** userid_other stops being a fan of userid_myself. */
    private JSONObject removeFan(Map<String, String> p) throws JSONException {
        JSONObject me = Backend.find(backend.list("users"), "userid", p.get("userid_myself"));
        if (me == null) {
            return Backend.fail(1236, 2, "user does not exist");
        }
        JSONArray fans = me.optJSONArray("fans");
        JSONArray kept = new JSONArray();
        for (int i = 0; fans != null && i < fans.length(); i++) {
            if (!fans.optString(i).equals(p.get("userid_other"))) {
                kept.put(fans.get(i));
            }
        }
        me.put("fans", kept);
        return Backend.ok(1236, new JSONObject());
    }

    private JSONObject background(Map<String, String> p) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", p.get("userid"));
        if (user == null) {
            return Backend.fail(129, 2, "user does not exist");
        }
        user.put("pic_for_user_center_background", p.get("pic_for_user_center_background"));
        return Backend.ok(129, new JSONObject().put("task_info", new JSONArray()));
    }
}
