/*
 * Part of the backend stand-in (see Backend): the uploader's page (the user with his videos, their
 * collections "bd" and their games, computed from data.videos and data.games; follows from the users'
 * "fans" lists), the user's topics and replies on his profile (from data.topics), and feedback (kept in
 * data.feedback). Every answer is computed from that data.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsBEndpoints {

    private final Backend backend;
    private final MessageEndpoints messages;

    private SettingsBEndpoints(Backend backend) {
        this.backend = backend;
        this.messages = new MessageEndpoints(backend);
    }

    static void register(Backend backend) {
        SettingsBEndpoints s = new SettingsBEndpoints(backend);
        backend.on(0, 7, s::upPage);
        backend.on(0, 8, p -> s.upList(p, 8, "video_info"));
        backend.on(0, 9, p -> s.upList(p, 9, "bd_info"));
        backend.on(0, 135, s::feedback);
        backend.on(1200, 1234, s::userTopics);
        backend.on(1200, 1235, s::userReplies);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- the uploader's page ----

    /** The uploader's videos, newest (highest id) first. */
    private List<JSONObject> videosOf(String upUserId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = backend.list("videos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject video = all.getJSONObject(i);
            if (upUserId.equals(video.optString("up_userid"))) {
                out.add(video);
            }
        }
        out.sort((a, b) -> Long.compare(b.optLong("game_video_id"), a.optLong("game_video_id")));
        return out;
    }

    /** One row per collection (bd_id) of the videos: its newest video, its game and its size. */
    private List<JSONObject> collections(List<JSONObject> videos, JSONObject user) throws JSONException {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject video : videos) {
            String bdId = video.optString("bd_id");
            if (bdId.isEmpty()) {
                continue;
            }
            JSONObject row = rows.get(bdId);
            if (row == null) {
                JSONObject game = Backend.find(backend.list("games"), "game_id", video.optString("game_id"));
                row = new JSONObject().put("bd_id", bdId).put("bd_name", video.optString("bd_name"))
                        .put("up_userid", user.optString("userid")).put("up_nickname", user.optString("nickname"))
                        .put("game_id", video.optString("game_id"))
                        .put("game_name", game == null ? "" : game.optString("game_name"))
                        .put("game_short_name", game == null ? "" : game.optString("game_short_name"))
                        .put("game_video_id", video.optString("game_video_id"))
                        .put("game_video_title", video.optString("game_video_title"))
                        .put("game_video_background", video.optString("game_video_pic"))
                        .put("game_video_time", video.optString("game_video_duration"))
                        .put("bd_update_timestamp", video.optLong("publish_time")).put("bd_sum", 0);
                rows.put(bdId, row);
            }
            row.put("bd_sum", row.getInt("bd_sum") + 1);
        }
        return new ArrayList<>(rows.values());
    }

    private static JSONArray firstPage(List<JSONObject> items, int page, int limit) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * limit); i < items.size() && out.length() < limit; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    /** 0/7: the user, counts, the first videos and collections, and the games of his videos. */
    private JSONObject upPage(Map<String, String> p) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", p.get("up_userid"));
        if (user == null) {
            return Backend.fail(7, 2, "no such user");
        }
        List<JSONObject> videos = videosOf(user.optString("userid"));
        List<JSONObject> bds = collections(videos, user);
        JSONArray games = new JSONArray();
        List<String> gameIds = new ArrayList<>();
        int plays = 0;
        for (JSONObject video : videos) {
            plays += video.optInt("play_sum");
            JSONObject game = Backend.find(backend.list("games"), "game_id", video.optString("game_id"));
            if (game != null && !gameIds.contains(video.optString("game_id"))) {
                gameIds.add(video.optString("game_id"));
                games.put(game);
            }
        }
        JSONArray fans = user.optJSONArray("fans");
        JSONObject info = new JSONObject().put("userid", user.optString("userid"))
                .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                .put("gender", user.optString("gender")).put("introduction", user.optString("introduction"))
                .put("fans_sum", fans == null ? 0 : fans.length()).put("play_sum", plays)
                .put("official_cert_status", user.optInt("official_cert_status"))
                .put("official_cert_info", user.optString("official_cert_info"))
                .put("attention_up_status", contains(fans, p.get("userid")) ? "1" : "0").put("red_hot", "0");
        JSONObject base = new JSONObject().put("video_sum", videos.size()).put("bd_sum", bds.size())
                .put("cw_sum", games.length());
        return Backend.ok(7, new JSONObject().put("base_info", base).put("user_info", new JSONArray().put(info))
                .put("video_info", firstPage(videos, 1, Backend.intParam(p, "video_limit", 26)))
                .put("bd_info", firstPage(bds, 1, Backend.intParam(p, "bd_limit", 26)))
                .put("cw_info", games));
    }

    /** 0/8 (videos) and 0/9 (collections): one page, counted from 1, of limit items. */
    private JSONObject upList(Map<String, String> p, int id, String key) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", p.get("up_userid"));
        if (user == null) {
            return Backend.fail(id, 2, "no such user");
        }
        List<JSONObject> videos = videosOf(user.optString("userid"));
        List<JSONObject> items = id == 8 ? videos : collections(videos, user);
        return Backend.ok(id, new JSONObject().put(key,
                firstPage(items, Backend.intParam(p, "page", 1), Backend.intParam(p, "limit", 26))));
    }

    // ---- profile tabs ----

    /** The user's live posts, newest first: topics (main_uuid "0") or replies. */
    private List<JSONObject> postsOf(String userId, boolean replies) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = backend.list("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.optBoolean("deleted") && item.optString("sender_id").equals(userId)
                    && "0".equals(item.optString("main_uuid", "0")) != replies) {
                out.add(item);
            }
        }
        out.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        return out;
    }

    /** 1200/1234: the user's topics, page counted from 1 (message_info and user_info as in 1200/1201). */
    private JSONObject userTopics(Map<String, String> p) throws JSONException {
        if (Backend.find(backend.list("users"), "userid", p.get("userid_other")) == null) {
            return Backend.fail(1234, 2, "no such user");
        }
        List<JSONObject> rows = new ArrayList<>();
        JSONArray page = firstPage(postsOf(p.get("userid_other"), false), Backend.intParam(p, "page", 1),
                Backend.intParam(p, "limit", 18));
        for (int i = 0; i < page.length(); i++) {
            rows.add(page.getJSONObject(i));
        }
        return Backend.ok(1234, new JSONObject().put("message_info", messages.oneMessages(rows, p.get("userid_myself")))
                .put("user_info", messages.userInfos(rows)));
    }

    /**
     * 1200/1235: the user's replies, each with its topic, as
     * "id____userid____nickname____avatar____time____title____text____type____status____extra" strings.
     * Ids are numeric on this server: posts with other uuids are not listed.
     */
    private JSONObject userReplies(Map<String, String> p) throws JSONException {
        if (Backend.find(backend.list("users"), "userid", p.get("userid_other")) == null) {
            return Backend.fail(1235, 2, "no such user");
        }
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject reply : postsOf(p.get("userid_other"), true)) {
            JSONObject topic = Backend.find(backend.list("topics"), "uuid", reply.optString("main_uuid"));
            if (topic != null && !topic.optBoolean("deleted") && reply.optString("uuid").matches("\\d+")
                    && topic.optString("uuid").matches("\\d+")) {
                rows.add(new JSONObject().put("one_message", new JSONObject().put("main_message", notice(topic))
                        .put("reply_message", notice(reply)).put("at_message", "")));
                people.add(topic);
                people.add(reply);
            }
        }
        int limit = Backend.intParam(p, "limit", 18);
        JSONArray page = firstPage(rows, Backend.intParam(p, "page", 1), limit);
        return Backend.ok(1235, new JSONObject().put("message_info", page).put("user_info", messages.userInfos(people)));
    }

    private String notice(JSONObject msg) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", msg.optString("sender_id"));
        JSONObject extra = new JSONObject(msg.optString("extra_json", "{}").isEmpty() ? "{}" : msg.optString("extra_json"));
        JSONArray praised = msg.optJSONArray("praised");
        extra.put("praiseNums", praised == null ? 0 : praised.length()).put("channel_id", msg.optString("channel_id"))
                .put("scanNums", msg.optInt("views"));
        return msg.optString("uuid") + "____" + msg.optString("sender_id")
                + "____" + (user == null ? "" : user.optString("nickname")) + "____" + (user == null ? "" : user.optString("avatar"))
                + "____" + msg.optLong("time") + "____" + extra.optString("title") + "____" + msg.optString("emotion_id")
                + "____" + msg.optInt("type") + "____0____" + extra;
    }

    // ---- feedback ----

    /** 0/135: stores the feedback; an empty text is refused. */
    private JSONObject feedback(Map<String, String> p) throws JSONException {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return Backend.fail(135, 1, "missing content");
        }
        JSONObject item = new JSONObject().put("did", p.get("did")).put("userid", p.get("userid"))
                .put("type", p.get("type")).put("content", content).put("app_version", p.get("app_version"))
                .put("os_version", p.get("os_version"));
        backend.list("feedback").put(item);
        return Backend.ok(135, new JSONObject().put("feedback_id", backend.list("feedback").length()));
    }
}
