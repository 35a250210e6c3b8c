/*
 * Part of the backend stand-in (see Backend): games and their videos. Games are kept in data.games,
 * videos in data.videos; likes, steps, collects, follows and download reports change them, and
 * every answer is computed from them. Each game's download file is generated at start from its seed
 * entry (an APK-like zip of game_apk_size bytes, or for file_type "zip" a zip with the .apk, an obb
 * folder and a docs folder) and served by Backend with HTTP ranges; a game with serve_rate is sent
 * at that many bytes per second, as from a slow mirror. Barrages sent on a video (3100/3110, kept
 * by VideoSearchEndpoints in data.video_comments) come back in the video's barrage_info. The
 * assistant tools (data.tools) get their download files the same way.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GameEndpoints {

    private final Backend backend;

    private GameEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) throws JSONException, IOException {
        GameEndpoints g = new GameEndpoints(backend);
        g.storeFiles();
        backend.on(3600, 3600, g::gameDetail);
        backend.on(3600, 3637, g::gameVideos);
        backend.on(3600, 3608, g::singleGame);
        backend.on(3600, 3601, g::downloadReport);
        backend.on(3600, 3610, g::collect);
        backend.on(3600, 3612, g::allGames);
        backend.on(3100, 3100, g::videoDetail);
        backend.on(3100, 3106, g::relatedVideos);
        backend.on(3100, 3109, g::likeVideo);
        backend.on(3300, 3312, g::changeVideos);
        backend.on(1200, 1233, g::follow);
    }

    // ---- files ----

    private void storeFiles() throws JSONException, IOException {
        JSONArray games = backend.list("games");
        JSONArray tools = backend.list("tools");
        for (int i = 0; i < games.length() + tools.length(); i++) {
            JSONObject game = i < games.length() ? games.getJSONObject(i) : tools.getJSONObject(i - games.length());
            String pkg = game.optString("game_apk_name");
            byte[] apk = apkBytes(pkg, game.optInt("game_apk_size", 65536), game.optString("game_id").hashCode());
            if ("zip".equals(game.optString("file_type"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    add(zip, pkg + ".apk", apk);
                    add(zip, pkg + "/main.1." + pkg + ".obb", random(4096, pkg.hashCode()));
                    add(zip, "docs/readme.txt", game.optString("game_name").getBytes(StandardCharsets.UTF_8));
                }
                game.put("game_apk_url", backend.store(game.optString("game_id") + ".zip", out.toByteArray()));
            } else {
                game.put("game_apk_url", backend.store(game.optString("game_id") + ".apk", apk));
            }
            if (game.has("serve_rate")) {
                String url = game.getString("game_apk_url");
                backend.rates.put(url.substring(url.lastIndexOf('/') + 1), game.getInt("serve_rate"));
            }
        }
        JSONArray videos = backend.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            video.put("game_video_url", backend.store("video-" + video.optString("game_video_id") + ".mp4",
                    random(2048, video.optString("game_video_id").hashCode())));
        }
    }

    /** A zip with a manifest naming the package and a payload that brings it to the given size. */
    private static byte[] apkBytes(String pkg, int size, int seed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            add(zip, "AndroidManifest.xml", ("<manifest package=\"" + pkg + "\"/>").getBytes(StandardCharsets.UTF_8));
            add(zip, "classes.dex", random(Math.max(0, size - 300), seed));
        }
        return out.toByteArray();
    }

    private static void add(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    private static byte[] random(int size, int seed) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    // ---- shapes ----

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray without(JSONArray array, String value) {
        JSONArray out = new JSONArray();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (!array.optString(i).equals(value)) {
                out.put(array.optString(i));
            }
        }
        return out;
    }

    /** Adds or removes the user in a list field; false when nothing changed. */
    private static boolean toggle(JSONObject item, String field, String userId, boolean add) throws JSONException {
        JSONArray users = item.optJSONArray(field);
        if (add == contains(users, userId)) {
            return false;
        }
        item.put(field, add ? (users == null ? new JSONArray() : users).put(userId) : without(users, userId));
        return true;
    }

    private JSONObject upUser(String userId, String asker) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", userId);
        JSONObject out = new JSONObject().put("userid", userId);
        if (user != null) {
            out.put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("attention_up_status", contains(user.optJSONArray("fans"), asker) ? "1" : "0")
                    .put("fans_sum", user.optJSONArray("fans") == null ? 0 : user.optJSONArray("fans").length());
        }
        return out;
    }

    /** The game as the app reads a game_info object, without the stand-in's own fields. */
    static JSONObject gameInfo(JSONObject game) throws JSONException {
        JSONObject out = new JSONObject(game.toString());
        out.remove("comments");
        out.remove("collected_by");
        out.remove("file_type");
        out.remove("download_count");
        out.remove("serve_rate");
        return out;
    }

    private JSONObject videoInfo(JSONObject video, String asker) throws JSONException {
        JSONObject out = new JSONObject(video.toString());
        out.remove("liked_by");
        out.remove("stepped_by");
        out.remove("collected_by");
        out.remove("up_userid");
        out.put("praise_sum", video.optInt("praise_sum"));
        out.put("step_sum", video.optInt("step_sum"));
        out.put("my_like_status", contains(video.optJSONArray("liked_by"), asker) ? 1
                : contains(video.optJSONArray("stepped_by"), asker) ? 2 : 0);
        out.put("collect_status", contains(video.optJSONArray("collected_by"), asker) ? 1 : 0);
        out.put("up_user", upUser(video.optString("up_userid"), asker));
        JSONArray barrages = new JSONArray();
        JSONArray comments = backend.list("video_comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.optString("video_id").equals(video.optString("game_video_id"))) {
                barrages.put(new JSONObject().put("userid", comment.optString("userid"))
                        .put("content", comment.optString("content")).put("play_time", comment.optLong("play_time"))
                        .put("show_flag", comment.optInt("show_flag", 1)).put("size_flag", comment.optInt("size_flag", 1))
                        .put("color_flag", comment.optInt("color_flag", 1)));
            }
        }
        out.put("barrage_info", new JSONArray().put(barrages));
        JSONObject game = Backend.find(backend.list("games"), "game_id", video.optString("game_id"));
        if (game != null) {
            out.put("game_name", game.optString("game_name"));
        }
        return out;
    }

    private List<JSONObject> videosOf(String gameId, String exceptVideoId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray videos = backend.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (video.optString("game_id").equals(gameId) && !video.optString("game_video_id").equals(exceptVideoId)) {
                out.add(video);
            }
        }
        return out;
    }

    private JSONArray videoArray(List<JSONObject> videos, int from, int count, String asker) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < videos.size() && out.length() < count; i++) {
            out.put(videoInfo(videos.get(i), asker));
        }
        return out;
    }

    private static String flag(boolean more) {
        return more ? "1" : "0";
    }

    // ---- games ----

    private JSONObject gameDetail(Map<String, String> p) throws JSONException {
        JSONObject game = Backend.find(backend.list("games"), "game_id", p.get("game_id"));
        if (game == null) {
            return Backend.fail(3600, 2, "game does not exist");
        }
        String asker = p.get("userid");
        int videoLimit = Backend.intParam(p, "video_limit", 8);
        List<JSONObject> videos = videosOf(game.optString("game_id"), null);
        JSONObject info = gameInfo(game);
        info.put("video_info", videoArray(videos, 0, videoLimit, asker));
        JSONArray comments = game.optJSONArray("comments");
        info.put("comment_info", comments == null ? new JSONArray() : comments);
        info.put("share_url", "http://games.example/web.app/fairground/info/index.php?gameid=" + game.optString("game_id"));
        JSONArray others = new JSONArray();
        JSONArray games = backend.list("games");
        for (int i = 0; i < games.length() && others.length() < 4; i++) {
            if (!games.getJSONObject(i).optString("game_id").equals(game.optString("game_id"))) {
                others.put(gameInfo(games.getJSONObject(i)));
            }
        }
        JSONArray recommend = new JSONArray();
        if (others.length() > 0) {
            recommend.put(new JSONObject().put("base_info", new JSONObject().put("name", "Recommended").put("type", 1)
                    .put("is_more", 0)).put("game_info", others));
        }
        return Backend.ok(3600, new JSONObject().put("game_info", info).put("recommend_game_info", recommend)
                .put("base_info", new JSONObject().put("bd_more_flag", "0")
                        .put("video_more_flag", flag(videos.size() > videoLimit))));
    }

    private JSONObject gameVideos(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 8);
        List<JSONObject> videos = videosOf(p.get("game_id"), null);
        return Backend.ok(3637, new JSONObject()
                .put("base_info", new JSONObject().put("video_more_flag", flag(page * limit < videos.size())))
                .put("video_info", videoArray(videos, (page - 1) * limit, limit, p.get("userid"))));
    }

    private JSONObject singleGame(Map<String, String> p) throws JSONException {
        JSONObject game = Backend.find(backend.list("games"), "game_id", p.get("game_id"));
        if (game == null) {
            return Backend.fail(3608, 2, "game does not exist");
        }
        return Backend.ok(3608, new JSONObject().put("game_info", gameInfo(game)));
    }

    private JSONObject downloadReport(Map<String, String> p) throws JSONException {
        JSONObject game = Backend.find(backend.list("games"), "game_id", p.get("game_id"));
        if (game == null) {
            return Backend.fail(3601, 2, "game does not exist");
        }
        game.put("download_count", game.optInt("download_count") + 1);
        return Backend.ok(3601, new JSONObject().put("download_count", game.optInt("download_count")));
    }

    /** flag 1 collects, 2 cancels; video_id "0" collects the game itself. */
    private JSONObject collect(Map<String, String> p) throws JSONException {
        String videoId = p.get("video_id");
        JSONObject item = "0".equals(videoId) || videoId == null
                ? Backend.find(backend.list("games"), "game_id", p.get("game_id"))
                : Backend.find(backend.list("videos"), "game_video_id", videoId);
        if (item == null) {
            return Backend.fail(3610, 2, "no such video");
        }
        toggle(item, "collected_by", p.get("userid"), "1".equals(p.get("flag")));
        return Backend.ok(3610, new JSONObject().put("collect_status", contains(item.optJSONArray("collected_by"), p.get("userid")) ? 1 : 0));
    }

    /** The three filter rows, each led by "All" (id "0"), from the games' categories, platforms and tags. */
    private JSONObject allGames(Map<String, String> p) throws JSONException {
        String category = p.getOrDefault("category_id", "0");
        String platform = p.getOrDefault("platform_id", "0");
        String filter = p.getOrDefault("filter_id", "0");
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 24);
        JSONArray games = backend.list("games");
        JSONArray categories = new JSONArray().put(new JSONObject().put("id", "0").put("name", "All"));
        JSONArray platforms = new JSONArray().put(new JSONObject().put("id", "0").put("name", "All"));
        JSONArray tags = new JSONArray().put(new JSONObject().put("id", "0").put("name", "All"));
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            addOnce(categories, game.optString("category_id"), game.optString("game_category_name"));
            addOnce(platforms, game.optString("platform_id"), game.optString("platform_name"));
            JSONArray gameTags = game.optJSONArray("game_tag_info");
            boolean tagMatch = "0".equals(filter);
            for (int j = 0; gameTags != null && j < gameTags.length(); j++) {
                JSONObject tag = gameTags.getJSONObject(j);
                addOnce(tags, tag.optString("tag_id"), tag.optString("tag_name"));
                tagMatch |= filter.equals(tag.optString("tag_id"));
            }
            if (("0".equals(category) || category.equals(game.optString("category_id")))
                    && ("0".equals(platform) || platform.equals(game.optString("platform_id"))) && tagMatch) {
                matching.add(game);
            }
        }
        JSONArray pageGames = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < matching.size() && pageGames.length() < limit; i++) {
            pageGames.put(gameInfo(matching.get(i)));
        }
        JSONObject content = new JSONObject().put("game_info", pageGames);
        if ("1".equals(p.get("filter_flag"))) {
            content.put("game_category_info", categories).put("game_platform_info", platforms).put("game_filter_info", tags);
        }
        return Backend.ok(3612, content);
    }

    private static void addOnce(JSONArray items, String id, String name) throws JSONException {
        if (id == null || id.isEmpty() || Backend.find(items, "id", id) != null) {
            return;
        }
        items.put(new JSONObject().put("id", id).put("name", name));
    }

    // ---- videos ----

    private JSONObject videoDetail(Map<String, String> p) throws JSONException {
        JSONObject video = Backend.find(backend.list("videos"), "game_video_id", p.get("video_id"));
        if (video == null) {
            return Backend.fail(3100, 2, "video does not exist");
        }
        String asker = p.get("userid");
        int limit = Backend.intParam(p, "limit", 6);
        JSONObject info = videoInfo(video, asker);
        JSONObject game = Backend.find(backend.list("games"), "game_id", video.optString("game_id"));
        if (game != null) {
            info.put("game_info", gameInfo(game));
            if (!info.has("game_video_tag")) {
                info.put("game_video_tag", game.optJSONArray("game_tag_info") == null ? new JSONArray() : game.optJSONArray("game_tag_info"));
            }
        }
        JSONArray playlist = new JSONArray();
        if (video.has("bd_id")) {
            info.put("bd_info", new JSONObject().put("bd_id", video.optString("bd_id")).put("bd_name", video.optString("bd_name")));
            JSONArray videos = backend.list("videos");
            for (int i = 0; i < videos.length(); i++) {
                if (videos.getJSONObject(i).optString("bd_id").equals(video.optString("bd_id"))) {
                    playlist.put(videoInfo(videos.getJSONObject(i), asker));
                }
            }
        }
        info.put("bd_video_info", playlist);
        List<JSONObject> related = videosOf(video.optString("game_id"), video.optString("game_video_id"));
        JSONObject base = new JSONObject().put("bd_more_flag", "0").put("video_more_flag", flag(related.size() > limit));
        JSONObject me = Backend.find(backend.list("users"), "userid", asker);
        if (me != null) {
            base.put("user_info", new JSONObject().put("nickname", me.optString("nickname")).put("avatar", me.optString("avatar")));
        }
        return Backend.ok(3100, new JSONObject().put("base_info", base).put("video_info", info)
                .put("video_more_info", videoArray(related, 0, limit, asker))
                .put("hot_bd_info", new JSONArray()).put("ad_info", ""));
    }

    private JSONObject relatedVideos(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 12);
        List<JSONObject> related = videosOf(p.get("game_id"), p.get("video_id"));
        return Backend.ok(3106, new JSONObject()
                .put("base_info", new JSONObject().put("video_more_flag", flag(page * limit < related.size())))
                .put("video_info", videoArray(related, (page - 1) * limit, limit, p.get("userid"))));
    }

    /** flag 1 likes, 2 steps on; a user does one or the other once. */
    private JSONObject likeVideo(Map<String, String> p) throws JSONException {
        JSONObject video = Backend.find(backend.list("videos"), "game_video_id", p.get("video_id"));
        if (video == null) {
            return Backend.fail(3109, 2, "video does not exist");
        }
        String userId = p.get("userid");
        boolean like = "1".equals(p.get("flag"));
        String other = like ? "stepped_by" : "liked_by";
        if (!contains(video.optJSONArray(other), userId)
                && toggle(video, like ? "liked_by" : "stepped_by", userId, true)) {
            String sum = like ? "praise_sum" : "step_sum";
            video.put(sum, video.optInt(sum) + 1);
        }
        JSONObject shown = videoInfo(video, userId);
        return Backend.ok(3109, new JSONObject().put("operate_info", new JSONObject()
                .put("praise_sum", shown.optInt("praise_sum")).put("step_sum", shown.optInt("step_sum"))
                .put("my_like_status", shown.optInt("my_like_status"))));
    }

    private JSONObject changeVideos(Map<String, String> p) throws JSONException {
        int page = Backend.intParam(p, "page", 1);
        int limit = Backend.intParam(p, "limit", 4);
        List<JSONObject> videos = videosOf(p.get("game_id"), null);
        return Backend.ok(3312, new JSONObject()
                .put("video_info", videoArray(videos, (page - 1) * limit, limit, p.get("userid"))));
    }

    /** flag 1 follows, 2 unfollows; the answer is the followed user's fans count. */
    private JSONObject follow(Map<String, String> p) throws JSONException {
        JSONObject user = Backend.find(backend.list("users"), "userid", p.get("userid_other"));
        if (user == null) {
            return Backend.fail(1233, 2, "user does not exist");
        }
        toggle(user, "fans", p.get("userid_myself"), "1".equals(p.get("flag")));
        return Backend.ok(1233, new JSONObject().put("fans_sum", user.optJSONArray("fans") == null ? 0 : user.optJSONArray("fans").length()));
    }
}
