/*
 * Part of the backend stand-in (see Backend): video comments, rankings, the play and exposure reports,
 * and search. Comments are kept in data.video_comments, searched keywords with their counts in
 * data.search_keywords (the hot words are the most searched), exposure counts per game in
 * data.game_exposures and play reports per video in data.play_reports; videos, games and users are
 * the shared lists. Every answer is computed from them.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VideoSearchEndpoints {

    private static final int HOT_WORDS = 10;

    private final Backend backend;

    private VideoSearchEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        VideoSearchEndpoints v = new VideoSearchEndpoints(backend);
        backend.on(3100, 3110, v::sendComment);
        backend.on(3100, 3111, v::comments);
        backend.on(3100, 3113, v::ranking);
        backend.on(3600, 3640, v::playReport);
        backend.on(800, 808, v::exposure);
        backend.on(3600, 3650, v::search);
        backend.on(3600, 3651, v::hotWords);
        backend.on(3600, 3652, v::keywordReport);
    }

    /** A map of counts kept under the name in data. */
    private JSONObject counter(String name) throws JSONException {
        JSONObject counts = backend.data.optJSONObject(name);
        if (counts == null) {
            counts = new JSONObject();
            backend.data.put(name, counts);
        }
        return counts;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static JSONObject pageInfo(boolean more) throws JSONException {
        return new JSONObject().put("is_more", more ? 1 : 0);
    }

    /** A video as the app reads a video_info object, without the stand-in's own fields. */
    private JSONObject video(JSONObject stored) throws JSONException {
        JSONObject out = new JSONObject(stored.toString());
        out.remove("liked_by");
        out.remove("stepped_by");
        out.remove("collected_by");
        out.remove("up_userid");
        JSONObject user = Backend.find(backend.list("users"), "userid", stored.optString("up_userid"));
        if (user != null) {
            out.put("up_user", new JSONObject().put("userid", user.optString("userid"))
                    .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
        }
        JSONObject game = Backend.find(backend.list("games"), "game_id", stored.optString("game_id"));
        if (game != null) {
            out.put("game_name", game.optString("game_name"));
        }
        return out;
    }

    private static JSONArray pageOf(List<JSONObject> all, int page, int limit) {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < all.size() && out.length() < limit; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    // ---- comments ----

    /** Newest first; content.base_info.is_more tells whether a later page has any. */
    private JSONObject comments(Map<String, String> p) throws JSONException {
        if (Backend.find(backend.list("videos"), "game_video_id", p.get("video_id")) == null) {
            return Backend.fail(3111, 2, "video does not exist");
        }
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 20);
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = backend.list("video_comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject comment = all.getJSONObject(i);
            if (comment.optString("video_id").equals(p.get("video_id"))) {
                JSONObject out = new JSONObject(comment.toString());
                out.remove("video_id");
                JSONObject user = Backend.find(backend.list("users"), "userid", comment.optString("userid"));
                out.put("nickname", user == null ? "" : user.optString("nickname"));
                out.put("avatar", user == null ? "" : user.optString("avatar"));
                found.add(out);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("adate")).reversed());
        return Backend.ok(3111, new JSONObject().put("comment_info", pageOf(found, page, limit))
                .put("base_info", pageInfo(page * limit < found.size())));
    }

    private JSONObject sendComment(Map<String, String> p) throws JSONException {
        if (Backend.find(backend.list("videos"), "game_video_id", p.get("video_id")) == null) {
            return Backend.fail(3110, 2, "video does not exist");
        }
        if (blank(p.get("content"))) {
            return Backend.fail(3110, 1, "content is missing");
        }
        JSONArray all = backend.list("video_comments");
        long id = 9000;
        for (int i = 0; i < all.length(); i++) {
            id = Math.max(id, all.getJSONObject(i).optLong("comment_id"));
        }
        JSONObject comment = new JSONObject().put("comment_id", String.valueOf(id + 1))
                .put("video_id", p.get("video_id")).put("userid", p.get("userid")).put("content", p.get("content"))
                .put("adate", System.currentTimeMillis()).put("play_time", Backend.intParam(p, "play_time", 0))
                .put("show_flag", Backend.intParam(p, "show_flag", 1)).put("size_flag", Backend.intParam(p, "size_flag", 1))
                .put("color_flag", Backend.intParam(p, "color_flag", 1));
        all.put(comment);
        return Backend.ok(3110, new JSONObject().put("comment_id", comment.getString("comment_id")));
    }

    // ---- rankings and reports ----

    /** type 1: most played (play_sum), type 2: most liked (praise_sum). */
    private JSONObject ranking(Map<String, String> p) throws JSONException {
        int type = Backend.intParam(p, "type", 0);
        if (type != 1 && type != 2) {
            return Backend.fail(3113, 1, "unknown ranking type");
        }
        String field = type == 1 ? "play_sum" : "praise_sum";
        List<JSONObject> ranked = new ArrayList<>();
        JSONArray videos = backend.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            ranked.add(videos.getJSONObject(i));
        }
        ranked.sort(Comparator.comparingInt((JSONObject v) -> v.optInt(field)).reversed());
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 20);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < ranked.size() && out.length() < limit; i++) {
            out.put(video(ranked.get(i)));
        }
        return Backend.ok(3113, new JSONObject().put("video_info", out)
                .put("base_info", pageInfo(page * limit < ranked.size())));
    }

    /** A reported play counts in the video's play_sum and in data.play_reports per video. */
    private JSONObject playReport(Map<String, String> p) throws JSONException {
        JSONObject video = Backend.find(backend.list("videos"), "game_video_id", p.get("video_id"));
        if (video == null || !video.optString("game_id").equals(p.get("game_id"))) {
            return Backend.fail(3640, 2, "video does not exist");
        }
        video.put("play_sum", video.optInt("play_sum") + 1);
        counter("play_reports").put(p.get("video_id"), counter("play_reports").optInt(p.get("video_id")) + 1);
        return Backend.ok(3640, new JSONObject().put("play_sum", video.optInt("play_sum")));
    }

    /** list_game_data: "channel:gameId|channel:gameId…"; each known game's exposure count grows. */
    private JSONObject exposure(Map<String, String> p) throws JSONException {
        if (blank(p.get("list_game_data"))) {
            return Backend.fail(808, 1, "list_game_data is missing");
        }
        JSONObject counts = counter("game_exposures");
        int counted = 0;
        for (String entry : p.get("list_game_data").split("\\|")) {
            String gameId = entry.substring(entry.indexOf(':') + 1);
            if (Backend.find(backend.list("games"), "game_id", gameId) != null) {
                counts.put(gameId, counts.optInt(gameId) + 1);
                counted++;
            }
        }
        return Backend.ok(808, new JSONObject().put("count", counted));
    }

    // ---- search ----

    /** type "all" answers games, users, programmes and videos; any other type games only. */
    private JSONObject search(Map<String, String> p) throws JSONException {
        if (blank(p.get("keyword"))) {
            return Backend.fail(3650, 1, "keyword is missing");
        }
        String keyword = p.get("keyword").trim().toLowerCase(Locale.ROOT);
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 24);
        List<JSONObject> games = new ArrayList<>();
        JSONArray allGames = backend.list("games");
        for (int i = 0; i < allGames.length(); i++) {
            JSONObject game = allGames.getJSONObject(i);
            boolean hit = matches(game.optString("game_name"), keyword);
            JSONArray tags = game.optJSONArray("game_tag_info");
            for (int j = 0; tags != null && j < tags.length(); j++) {
                hit |= matches(tags.getJSONObject(j).optString("tag_name"), keyword);
            }
            if (hit) {
                games.add(GameEndpoints.gameInfo(game));
            }
        }
        JSONObject content = new JSONObject().put("game_info", pageOf(games, page, limit));
        if ("all".equals(p.get("type"))) {
            List<JSONObject> users = new ArrayList<>();
            JSONArray allUsers = backend.list("users");
            for (int i = 0; i < allUsers.length(); i++) {
                JSONObject user = allUsers.getJSONObject(i);
                if (matches(user.optString("nickname"), keyword)) {
                    users.add(new JSONObject().put("userid", user.optString("userid"))
                            .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                            .put("fans_sum", user.optJSONArray("fans") == null ? 0 : user.optJSONArray("fans").length()));
                }
            }
            List<JSONObject> programmes = new ArrayList<>();
            List<JSONObject> videos = new ArrayList<>();
            JSONArray allVideos = backend.list("videos");
            for (int i = 0; i < allVideos.length(); i++) {
                JSONObject stored = allVideos.getJSONObject(i);
                if (matches(stored.optString("game_video_title"), keyword)) {
                    videos.add(video(stored));
                }
                if (matches(stored.optString("bd_name"), keyword) && !hasProgramme(programmes, stored.optString("bd_id"))) {
                    programmes.add(new JSONObject().put("bd_id", stored.optString("bd_id"))
                            .put("bd_name", stored.optString("bd_name")).put("up_userid", stored.optString("up_userid"))
                            .put("game_id", stored.optString("game_id")).put("game_video_id", stored.optString("game_video_id"))
                            .put("game_video_title", stored.optString("game_video_title")));
                }
            }
            content.put("user_info", pageOf(users, page, limit)).put("bd_info", pageOf(programmes, page, limit))
                    .put("video_info", pageOf(videos, page, limit));
        }
        return Backend.ok(3650, content);
    }

    private static boolean hasProgramme(List<JSONObject> programmes, String bdId) {
        for (JSONObject programme : programmes) {
            if (programme.optString("bd_id").equals(bdId)) {
                return true;
            }
        }
        return false;
    }

    /** The most searched keywords, most first. */
    private JSONObject hotWords(Map<String, String> p) throws JSONException {
        JSONArray all = backend.list("search_keywords");
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingInt((Integer i) -> all.optJSONObject(i).optInt("count")).reversed());
        JSONArray words = new JSONArray();
        for (int i = 0; i < order.size() && words.length() < HOT_WORDS; i++) {
            words.put(new JSONObject().put("tag_id", String.valueOf(order.get(i) + 1))
                    .put("tag_name", all.getJSONObject(order.get(i)).optString("keyword")));
        }
        return Backend.ok(3651, new JSONObject().put("hot_word_info", words));
    }

    /** A submitted keyword counts towards the hot words. */
    private JSONObject keywordReport(Map<String, String> p) throws JSONException {
        if (blank(p.get("keyword"))) {
            return Backend.fail(3652, 1, "keyword is missing");
        }
        String keyword = p.get("keyword").trim();
        JSONArray all = backend.list("search_keywords");
        JSONObject entry = null;
        for (int i = 0; i < all.length() && entry == null; i++) {
            if (all.getJSONObject(i).optString("keyword").equalsIgnoreCase(keyword)) {
                entry = all.getJSONObject(i);
            }
        }
        if (entry == null) {
            entry = new JSONObject().put("keyword", keyword);
            all.put(entry);
        }
        entry.put("count", entry.optInt("count") + 1);
        return Backend.ok(3652, new JSONObject().put("count", entry.optInt("count")));
    }
}
