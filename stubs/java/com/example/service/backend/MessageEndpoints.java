/*
 * Part of the backend stand-in (see Backend): topics and replies (post, channel feed, pages, one reply, counts,
 * praise, collect, delete, manager actions), users by id and gifts. Posts are kept in data.topics,
 * gifts in data.gifts, users in data.users; every answer is computed from them.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MessageEndpoints {

    private static final int PAGE_SIZE = 20;

    private final Backend backend;

    MessageEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        MessageEndpoints m = new MessageEndpoints(backend);
        backend.on(1200, 1220, m::post);
        backend.on(1200, 1201, m::feed);
        backend.on(1200, 1231, m::replyPage);
        backend.on(1200, 1232, m::oneReply);
        backend.on(1200, 1212, m::counts);
        backend.on(1200, 1222, p -> m.toggle(p, 1222, "praised", true));
        backend.on(1200, 1223, p -> m.toggle(p, 1223, "praised", false));
        backend.on(1200, 1203, p -> m.toggle(p, 1203, "collected", true));
        backend.on(1200, 1206, p -> m.toggle(p, 1206, "collected", false));
        backend.on(1200, 1224, p -> m.toggle(p, 1224, "collected", true));
        backend.on(1200, 1225, p -> m.toggle(p, 1225, "collected", false));
        backend.on(1200, 1207, m::delete);
        backend.on(1200, 1211, m::report);
        backend.on(1200, 1208, m::manage);
        backend.on(1200, 1209, m::mark);
        backend.on(1200, 1210, m::reward);
        backend.on(1100, 1116, m::read);
        backend.on(1100, 1110, m::members);
        backend.on(0, 130, m::user);
        backend.on(0, 131, m::users);
        backend.on(3200, 3203, p -> m.gifts(p, 3203));
        backend.on(3200, 3202, p -> m.gifts(p, 3202));
        backend.on(3200, 3201, m::claimGift);
    }

    private JSONObject message(String uuid) throws JSONException {
        JSONObject found = Backend.find(backend.list("topics"), "uuid", uuid);
        return found == null || found.optBoolean("deleted") ? null : found;
    }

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

    private List<JSONObject> replies(JSONObject topic) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = backend.list("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.optBoolean("deleted") && topic.optString("uuid").equals(item.optString("main_uuid"))
                    && !topic.optString("uuid").equals(item.optString("uuid"))) {
                out.add(item);
            }
        }
        out.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
        return out;
    }

    /**
     * The "____" joined one_message of a stored post, its extra JSON carrying the current counts and
     * the asking user's own praise and collect state.
     */
    private String oneMessage(JSONObject msg, String userId) throws JSONException {
        JSONObject extra = extra(msg);
        JSONArray praised = msg.optJSONArray("praised");
        JSONArray collected = msg.optJSONArray("collected");
        extra.put("praiseNums", praised == null ? 0 : praised.length());
        extra.put("loveNums", collected == null ? 0 : collected.length());
        extra.put("scanNums", msg.optInt("views"));
        extra.put("replyNums", replies(msg).size());
        extra.put("meHadPraise", String.valueOf(contains(praised, userId)));
        extra.put("meHadLove", String.valueOf(contains(collected, userId)));
        extra.put("isLock", msg.optInt("lock"));
        extra.put("isSink", msg.optInt("sink"));
        extra.put("eliteGold", msg.optInt("gold"));
        extra.put("channel_id", msg.optString("channel_id"));
        return msg.optLong("time") + "____" + msg.optString("sender_id") + "____" + msg.optString("uuid")
                + "____" + msg.optString("emotion_id") + "____" + msg.optString("message_text")
                + "____" + msg.optString("content") + "____" + msg.optString("main_uuid", "0")
                + "____" + msg.optInt("type") + "____" + msg.optInt("sub_type") + "____" + extra;
    }

    JSONArray oneMessages(List<JSONObject> items, String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            out.put(new JSONObject().put("one_message", oneMessage(item, userId)));
        }
        return out;
    }

    private JSONObject counts(JSONObject topic) throws JSONException {
        JSONArray praised = topic.optJSONArray("praised");
        int praises = praised == null ? 0 : praised.length();
        return new JSONObject().put("view_number", topic.optInt("views")).put("praise_number", praises)
                .put("reply_number", replies(topic).size()).put("real_praise_number", praises)
                .put("locked", topic.optInt("lock"));
    }

    JSONArray userInfos(List<JSONObject> items) throws JSONException {
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject item : items) {
            String id = item.optString("sender_id");
            JSONObject user = Backend.find(backend.list("users"), "userid", id);
            if (user != null && !seen.contains(id)) {
                seen.add(id);
                out.put(new JSONObject().put("one_user", oneUser(user)));
            }
        }
        return out;
    }

    private static JSONObject oneUser(JSONObject user) throws JSONException {
        return new JSONObject().put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                .put("pic_for_user_avatar", user.optString("avatar"))
                .put("duoduo_user_official_flag", user.optString("official_flag", "0"))
                .put("user_level", user.optInt("level")).put("level_big_icon", user.optString("level_big_icon"))
                .put("level_small_icon", user.optString("level_small_icon"))
                .put("game_info_json", "")
                .put("medal_info_json", user.has("medals") ? user.optJSONArray("medals").toString() : "");
    }

    // ---- posts ----

    private JSONObject post(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        JSONObject user = Backend.find(backend.list("users"), "userid", userId);
        if (user != null && user.optBoolean("shut_up")) {
            return fail(1220, 2, "shut up");
        }
        String uuid = p.get("uuid");
        if (uuid == null || uuid.isEmpty()) {
            return fail(1220, 1, "missing uuid");
        }
        JSONObject msg = Backend.find(backend.list("topics"), "uuid", uuid);
        if (msg == null) {
            msg = new JSONObject().put("uuid", uuid).put("praised", new JSONArray()).put("collected", new JSONArray());
            backend.list("topics").put(msg);
        }
        String mainUuid = p.containsKey("main_uuid") ? p.get("main_uuid") : "";
        int floor = mainUuid.isEmpty() || "0".equals(mainUuid) ? 0 : floor(msg, mainUuid);
        msg.put("time", p.containsKey("time") ? Long.parseLong(p.get("time")) : System.currentTimeMillis());
        for (String key : new String[] {"channel_id", "sender_id", "emotion_id", "message_text", "content", "main_uuid", "extra_json", "at_userid"}) {
            msg.put(key, p.containsKey(key) ? p.get(key) : "");
        }
        if (msg.optString("sender_id").isEmpty()) {
            msg.put("sender_id", userId);
        }
        if (floor > 0) {
            msg.put("extra_json", extra(msg).put("floor", floor).toString());
        }
        msg.put("type", Backend.intParam(p, "type", 1)).put("sub_type", Backend.intParam(p, "sub_type", 3001));
        // No task is kept here, so none is done: task_info as the post's receivers read it, content.task_info empty.
        return Backend.ok(1220, new JSONObject().put("uuid", uuid).put("base_info", new JSONObject()
                .put("task_info", new JSONObject().put("content", new JSONObject().put("task_info", new JSONArray())))));
    }

    private static JSONObject extra(JSONObject msg) {
        try {
            return new JSONObject(msg.optString("extra_json", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A reply's floor: its own when posted again, else one above the topic's highest, deleted replies counted. */
    private int floor(JSONObject msg, String mainUuid) throws JSONException {
        int top = 0;
        JSONArray all = backend.list("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (mainUuid.equals(item.optString("main_uuid"))) {
                int floor = extra(item).optInt("floor");
                if (item == msg && floor > 0) {
                    return floor;
                }
                top = Math.max(top, floor);
            }
        }
        return top + 1;
    }

    /** A channel's topics, newest first, page counted from 1 (content.message_info, banner_info). */
    private JSONObject feed(Map<String, String> p) throws JSONException {
        String channelId = p.get("channelId");
        List<JSONObject> topics = new ArrayList<>();
        JSONArray all = backend.list("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.optBoolean("deleted") && "0".equals(item.optString("main_uuid", "0"))
                    && (channelId == null || channelId.equals(item.optString("channel_id")))) {
                topics.add(item);
            }
        }
        topics.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        int size = Backend.intParam(p, "page_size", 20);
        int page = Backend.intParam(p, "page", 1);
        int from = Math.max(0, (page - 1) * size);
        List<JSONObject> rows = topics.subList(Math.min(from, topics.size()), Math.min(topics.size(), from + size));
        return Backend.ok(1201, new JSONObject().put("message_info", oneMessages(rows, p.get("userid")))
                .put("banner_info", page == 1 ? SocialEndpoints.banners(backend, channelId) : new JSONArray())
                .put("user_info", userInfos(rows)));
    }

    private JSONObject replyPage(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        JSONObject topic = message(p.get("main_uuid"));
        if (topic == null) {
            return fail(1231, 2, "topic deleted");
        }
        topic.put("views", topic.optInt("views") + 1);
        List<JSONObject> replies = replies(topic);
        int sortMode = Backend.intParam(p, "sort_mode", 0);
        if (sortMode == 1) {
            Collections.reverse(replies);
        } else if (sortMode == 2) {
            replies.removeIf(r -> !r.optString("sender_id").equals(topic.optString("sender_id")));
        }
        int start = 0;
        String last = p.get("last_uuid");
        for (int i = 0; last != null && !last.isEmpty() && i < replies.size(); i++) {
            if (replies.get(i).optString("uuid").equals(last)) {
                start = i + 1;
            }
        }
        List<JSONObject> page = replies.subList(start, Math.min(replies.size(), start + PAGE_SIZE));
        List<JSONObject> essence = new ArrayList<>();
        for (JSONObject r : replies) {
            if (r.optInt("essence") == 1) {
                essence.add(r);
            }
        }
        List<JSONObject> related = new ArrayList<>();
        JSONArray all = backend.list("topics");
        for (int i = 0; i < all.length() && related.size() < 3; i++) {
            JSONObject other = all.getJSONObject(i);
            if (!other.optBoolean("deleted") && "0".equals(other.optString("main_uuid", "0"))
                    && other.optString("channel_id").equals(topic.optString("channel_id"))
                    && !other.optString("uuid").equals(topic.optString("uuid"))) {
                related.add(other);
            }
        }
        List<JSONObject> everyone = new ArrayList<>(page);
        everyone.add(topic);
        JSONObject content = new JSONObject()
                .put("view_praise_reply_info", counts(topic))
                .put("ordinary_message", oneMessages(page, userId))
                .put("essence_message", Backend.intParam(p, "need_essence", 0) == 1 ? oneMessages(essence, userId) : new JSONArray())
                .put("related_message", oneMessages(related, userId))
                .put("at_message", new JSONArray())
                .put("have_more", start + PAGE_SIZE < replies.size() ? "1" : "0")
                .put("main_message", oneMessage(topic, userId))
                .put("game_link_channel_open", "1")
                .put("user_info", userInfos(everyone));
        return Backend.ok(1231, content);
    }

    private JSONObject oneReply(Map<String, String> p) throws JSONException {
        JSONObject topic = message(p.get("main_uuid"));
        if (topic == null) {
            return fail(1232, 3, "topic deleted");
        }
        JSONObject reply = message(p.get("uuid"));
        if (reply == null) {
            return fail(1232, 2, "reply deleted");
        }
        List<JSONObject> both = new ArrayList<>();
        both.add(topic);
        both.add(reply);
        return Backend.ok(1232, new JSONObject().put("view_praise_reply_info", counts(topic))
                .put("main_message", oneMessage(topic, p.get("userid")))
                .put("reply_message", oneMessage(reply, p.get("userid")))
                .put("at_message", new JSONArray()).put("user_info", userInfos(both)));
    }

    private JSONObject counts(Map<String, String> p) throws JSONException {
        JSONObject topic = message(p.get("uuid"));
        if (topic == null) {
            return fail(1212, 3, "topic deleted");
        }
        return Backend.ok(1212, new JSONObject().put("view_praise_reply_info", counts(topic)));
    }

    /** Adds the user to (or removes him from) the message's praised or collected list. */
    private JSONObject toggle(Map<String, String> p, int id, String field, boolean add) throws JSONException {
        JSONObject msg = message(p.get("uuid"));
        if (msg == null) {
            return fail(id, 3, "deleted");
        }
        String userId = p.get("userid");
        JSONArray users = msg.optJSONArray(field);
        if (add && contains(users, userId)) {
            return fail(id, 4, "done already");
        }
        if (add) {
            if (users == null) {
                users = new JSONArray();
            }
            msg.put(field, users.put(userId));
        } else {
            msg.put(field, without(users, userId));
        }
        return Backend.ok(id, new JSONObject().put("base_info", new JSONObject().put("task_info", "0")));
    }

    private JSONObject delete(Map<String, String> p) throws JSONException {
        JSONObject msg = message(p.get("uuid"));
        if (msg == null) {
            return fail(1207, 2, "deleted already");
        }
        if (!msg.optString("sender_id").equals(p.get("userid")) && !isManager(msg, p.get("userid"))) {
            return fail(1207, 1, "not allowed");
        }
        msg.put("deleted", true).put("delete_reason", p.containsKey("reason") ? p.get("reason") : "");
        return Backend.ok(1207, new JSONObject().put("uuid", msg.optString("uuid")));
    }

    /**
     * A user reports a topic or reply, or with no uuid the user target_userid, once (1211.1 when reported
     * already, 1211.2 when it is gone).
     */
    private JSONObject report(Map<String, String> p) throws JSONException {
        String uuid = p.get("uuid");
        JSONObject msg = uuid == null || uuid.isEmpty() ? Backend.find(backend.list("users"), "userid", p.get("target_userid")) : message(uuid);
        if (msg == null) {
            return fail(1211, 2, "deleted");
        }
        JSONArray reporters = msg.optJSONArray("reported");
        if (contains(reporters, p.get("userid"))) {
            return fail(1211, 1, "reported already");
        }
        if (reporters == null) {
            reporters = new JSONArray();
        }
        msg.put("reported", reporters.put(p.get("userid")));
        msg.put("report_reasons", (msg.optString("report_reasons") + " " + p.get("reason")).trim());
        return Backend.ok(1211, new JSONObject().put("uuid", msg.optString("uuid")));
    }

    private boolean isManager(JSONObject msg, String userId) throws JSONException {
        JSONObject channel = Backend.find(backend.list("channels"), "channel_id", msg.optString("channel_id"));
        return channel != null && contains(channel.optJSONArray("managers"), userId);
    }

    private JSONObject manage(Map<String, String> p) throws JSONException {
        JSONObject msg = message(p.get("uuid"));
        if (msg == null) {
            return fail(1208, 2, "deleted");
        }
        if (!isManager(msg, p.get("userid"))) {
            return fail(1208, 1, "not a manager");
        }
        String[] flags = {"", "lock", "sink"};
        int type = Backend.intParam(p, "type", 0);
        if (type < 1 || type >= flags.length) {
            return fail(1208, 3, "unknown type");
        }
        msg.put(flags[type], Backend.intParam(p, "op", 1));
        return Backend.ok(1208, new JSONObject());
    }

    private JSONObject mark(Map<String, String> p) throws JSONException {
        JSONObject msg = message(p.get("uuid"));
        if (msg == null || !isManager(msg, p.get("userid"))) {
            return fail(1209, 1, "not allowed");
        }
        msg.put("marked", Backend.intParam(p, "op", 1));
        return Backend.ok(1209, new JSONObject());
    }

    private JSONObject reward(Map<String, String> p) throws JSONException {
        JSONObject msg = message(p.get("uuid"));
        if (msg == null || !isManager(msg, p.get("userid"))) {
            return fail(1210, 1, "not allowed");
        }
        if (msg.optInt("essence") == 1) {
            return Backend.ok(1210, new JSONObject().put("result", "27"));
        }
        msg.put("essence", 1).put("gold", msg.optInt("gold") + Backend.intParam(p, "gold", 0));
        return Backend.ok(1210, new JSONObject());
    }

    private JSONObject read(Map<String, String> p) throws JSONException {
        JSONObject topic = message(p.get("uuid"));
        if (topic == null) {
            return fail(1116, 3, "topic deleted");
        }
        JSONArray readers = topic.optJSONArray("readers");
        if (!contains(readers, p.get("userid"))) {
            topic.put("readers", (readers == null ? new JSONArray() : readers).put(p.get("userid")));
        }
        return Backend.ok(1116, new JSONObject());
    }

    private JSONObject members(Map<String, String> p) throws JSONException {
        JSONObject channel = Backend.find(backend.list("channels"), "channel_id", p.get("channel_id"));
        JSONArray moderators = new JSONArray();
        JSONArray managers = channel == null ? null : channel.optJSONArray("managers");
        for (int i = 0; managers != null && i < managers.length(); i++) {
            JSONObject user = Backend.find(backend.list("users"), "userid", managers.optString(i));
            if (user != null) {
                moderators.put(new JSONObject().put("userid", user.optString("userid"))
                        .put("nickname", user.optString("nickname")).put("pic_for_user_avatar", user.optString("avatar"))
                        .put("signature", user.optString("signature")).put("online_status", 0));
            }
        }
        return Backend.ok(1110, new JSONObject().put("guide", channel == null ? "" : channel.optString("guide"))
                .put("moderator_info", moderators).put("medal_info", new JSONArray()));
    }

    // ---- users ----

    private JSONObject user(Map<String, String> p) throws JSONException {
        String id = p.containsKey("target_userid") ? p.get("target_userid") : p.get("userid");
        JSONObject user = Backend.find(backend.list("users"), "userid", id);
        if (user == null) {
            return fail(130, 1, "no such user");
        }
        return Backend.ok(130, new JSONObject().put("user_info", new JSONObject()
                .put("userid", id).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                .put("gender", user.optString("gender")).put("introduction", user.optString("introduction"))
                .put("fans_sum", user.has("fans") ? user.optJSONArray("fans").length() : user.optInt("fans_sum"))
                .put("play_sum", user.optInt("play_sum"))
                .put("attention_up_status", contains(user.optJSONArray("fans"), p.get("userid")) ? "1" : "0")));
    }

    private JSONObject users(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        String ids = p.get("user_ids");
        for (String id : ids == null ? new String[0] : ids.split("\\^")) {
            JSONObject user = Backend.find(backend.list("users"), "userid", id);
            if (user != null) {
                out.put(new JSONObject().put("one_user", oneUser(user)));
            }
        }
        return Backend.ok(131, new JSONObject().put("user_info", out));
    }

    // ---- gifts ----

    /**
     * One gift as a type-10 one_message; its extra JSON carries the claim state of the asking user:
     * gift_status 1 and the code (messageText) once he has claimed it, else_gift the codes left.
     */
    private String giftMessage(JSONObject gift, String userId) throws JSONException {
        JSONObject claims = gift.optJSONObject("claims");
        String code = claims == null ? null : claims.optString(userId, null);
        int total = gift.optInt("total");
        int used = claims == null ? 0 : claims.length();
        JSONObject extra = new JSONObject()
                .put("title", gift.optString("title"))
                .put("gift_status", code != null ? 1 : 0)
                .put("messageText", code == null ? "" : code)
                .put("else_gift", Math.max(0, total - used))
                .put("is_overdue", gift.optLong("end_time", Long.MAX_VALUE) < System.currentTimeMillis() ? 1 : 0)
                .put("use_mode", gift.optString("usage"))
                .put("gift_group_name", gift.optString("channel_name"))
                .put("gift_group_head", gift.optString("channel_icon"))
                .put("gift_sum_total", String.valueOf(total))
                .put("gift_use_total", String.valueOf(used))
                .put("channel_status", 1)
                .put("game_id", gift.optString("game_id"))
                .put("channel_id", gift.optString("channel_id"));
        return gift.optLong("time") + "____" + gift.optString("channel_id") + "____" + gift.optString("uuid")
                + "____" + gift.optString("content") + "____" + extra.optInt("is_overdue") + "____"
                + gift.optString("channel_name") + "____" + extra.optInt("gift_status") + "____10____3001____" + extra;
    }

    private JSONObject gifts(Map<String, String> p, int id) throws JSONException {
        String userId = p.get("userid");
        JSONArray all = backend.list("gifts");
        if (p.containsKey("uuid")) {
            JSONObject gift = Backend.find(all, "uuid", p.get("uuid"));
            if (gift == null) {
                return fail(id, 1, "the gift is gone");
            }
            JSONObject content = new JSONObject().put("message_info",
                    new JSONArray().put(new JSONObject().put("one_message", giftMessage(gift, userId))));
            JSONObject game = Backend.find(backend.list("games"), "game_id", gift.optString("game_id"));
            if (game != null) {
                content.put("game_info", game);
            }
            return Backend.ok(id, content);
        }
        String channelId = p.get("channel_id");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject gift = all.getJSONObject(i);
            if (channelId == null || channelId.isEmpty() || channelId.equals(gift.optString("channel_id"))) {
                matching.put(gift);
            }
        }
        int page = Backend.intParam(p, "page", 1);
        int size = Backend.intParam(p, "page_size", 50);
        JSONArray rows = new JSONArray();
        JSONArray pageItems = Backend.page(matching, page, size, 1);
        for (int i = 0; i < pageItems.length(); i++) {
            rows.put(new JSONObject().put("one_message", giftMessage(pageItems.getJSONObject(i), userId)));
        }
        return Backend.ok(id, new JSONObject().put("message_info", rows).put("game_list", new JSONArray()));
    }

    private JSONObject claimGift(Map<String, String> p) throws JSONException {
        JSONObject gift = Backend.find(backend.list("gifts"), "uuid", p.get("uuid"));
        if (gift == null) {
            return fail(3201, 7, "the gift is gone");
        }
        String userId = p.get("userid");
        JSONObject claims = gift.optJSONObject("claims");
        if (claims == null) {
            claims = new JSONObject();
            gift.put("claims", claims);
        }
        if (claims.has(userId)) {
            return fail(3201, 3, "claimed already");
        }
        if (claims.length() >= gift.optInt("total")) {
            return fail(3201, 4, "none left");
        }
        claims.put(userId, gift.optString("uuid").hashCode() + "-" + (claims.length() + 1));
        return Backend.ok(3201, new JSONObject().put("gift_message_info",
                new JSONObject().put("one_message", giftMessage(gift, userId))));
    }

    /** Like Backend.fail, with a numeric id, which the app's reply parsers match literally. */
    private static JSONObject fail(int id, int code, String message) throws JSONException {
        return new JSONObject().put("status", -1).put("id", Double.parseDouble(id + "." + code))
                .put("description", message).put("content", new JSONObject().put("msg", message));
    }
}
