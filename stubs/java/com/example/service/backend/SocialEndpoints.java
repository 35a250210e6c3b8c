/*
 * Part of the backend stand-in (see Backend): channels (details, list, follow, tab read marks, news),
 * third-party sign-in, the notification centre and coin tips. Channels live in data.channels, notices in
 * data.notices, coin balances in data.wallets and tips in data.rewards; every answer is computed from them.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SocialEndpoints {

    /** The channel-gone answer id the app looks for (ErrorCodes.EVENT_ERROR). */
    static final String CHANNEL_GONE = "15";

    private final Backend backend;
    private int nextOrder = 1;

    private SocialEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        SocialEndpoints s = new SocialEndpoints(backend);
        backend.on(1100, 1107, s::channel);
        backend.on(1100, 1101, s::channelList);
        backend.on(2800, 2801, p -> s.follow(p, 2801, true));
        backend.on(2800, 2800, p -> s.follow(p, 2800, false));
        backend.on(3200, 3204, s::tabRead);
        backend.on(3200, 3205, s::news);
        backend.on(0, 4, s::login);
        backend.on(3500, 3500, s::notices);
        backend.on(3500, 3501, s::deleteSession);
        backend.on(3500, 3502, p -> s.notice(p, 3502, false));
        backend.on(3500, 3503, p -> s.notice(p, 3503, true));
        backend.on(3700, 3700, s::rewardOffer);
        backend.on(3700, 3701, s::rewardOrder);
        backend.on(3700, 3702, s::rewardCommit);
        backend.on(3700, 3703, s::withdraw);
    }

    private static boolean signedIn(String userId) {
        return userId != null && !userId.isEmpty() && !"0".equals(userId);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- channels ----

    private JSONObject liveChannel(String id) throws JSONException {
        JSONObject channel = Backend.find(backend.list("channels"), "channel_id", id);
        return channel == null || channel.optBoolean("deleted") ? null : channel;
    }

    private List<JSONObject> topicsOf(String channelId, int type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = backend.list("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!item.optBoolean("deleted") && channelId.equals(item.optString("channel_id"))
                    && "0".equals(item.optString("main_uuid", "0")) && (type < 0 || item.optInt("type") == type)) {
                out.add(item);
            }
        }
        out.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        return out;
    }

    /** The channel's banners (seeded under it), which the first page of its topic feed carries. */
    static JSONArray banners(Backend backend, String channelId) throws JSONException {
        JSONArray channels = backend.data.optJSONArray("channels");
        JSONObject channel = channels == null ? null : Backend.find(channels, "channel_id", channelId);
        JSONArray banners = channel == null ? null : channel.optJSONArray("banners");
        return banners == null ? new JSONArray() : banners;
    }

    /** The channel as the app reads it: its seeded fields with the counts and the user's follow flag. */
    private JSONObject channelInfo(JSONObject channel, String userId) throws JSONException {
        JSONObject info = new JSONObject();
        for (Iterator<String> keys = channel.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.startsWith("channel_") || key.equals("game_id") || key.equals("tab_types")) {
                info.put(key, channel.get(key));
            }
        }
        JSONArray followers = channel.optJSONArray("followers");
        info.put("channel_user_number", followers == null ? 0 : followers.length());
        info.put("channel_message_number", topicsOf(channel.optString("channel_id"), -1).size());
        info.put("channel_user_join_flag", contains(followers, userId) ? 1 : 0);
        return info;
    }

    private JSONObject channel(Map<String, String> p) throws JSONException {
        JSONObject channel = liveChannel(p.get("channel_id"));
        if (channel == null) {
            return new JSONObject().put("status", -1).put("id", CHANNEL_GONE).put("description", "channel deleted");
        }
        JSONObject content = new JSONObject().put("channel_info", new JSONArray().put(channelInfo(channel, p.get("userid"))));
        JSONObject game = Backend.find(backend.list("games"), "game_id", channel.optString("game_id"));
        if (game != null) {
            content.put("game_info", game);
        }
        return Backend.ok(1107, content);
    }

    /** Channels the user does not follow, a page at a time (order_type 1: most followers first). */
    private JSONObject channelList(Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = backend.list("channels");
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = all.getJSONObject(i);
            if (!channel.optBoolean("deleted") && !contains(channel.optJSONArray("followers"), p.get("userid"))) {
                rows.add(channel);
            }
        }
        rows.sort((a, b) -> Integer.compare(b.optJSONArray("followers") == null ? 0 : b.optJSONArray("followers").length(),
                a.optJSONArray("followers") == null ? 0 : a.optJSONArray("followers").length()));
        int size = Backend.intParam(p, "page_size", 24);
        int from = Math.max(0, (Backend.intParam(p, "page", 1) - 1) * size);
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.size() && out.length() < size; i++) {
            out.put(channelInfo(rows.get(i), p.get("userid")));
        }
        return Backend.ok(1101, new JSONObject().put("channel_info", out));
    }

    private JSONObject follow(Map<String, String> p, int id, boolean follow) throws JSONException {
        String userId = p.get("userid");
        if (!signedIn(userId)) {
            return new JSONObject().put("status", 5).put("id", id + ".5").put("description", "sign in first");
        }
        JSONObject channel = liveChannel(p.get("channel_id"));
        if (channel == null) {
            return new JSONObject().put("status", 2).put("id", id + ".2").put("description", "channel deleted");
        }
        JSONArray followers = channel.optJSONArray("followers");
        JSONArray kept = new JSONArray();
        for (int i = 0; followers != null && i < followers.length(); i++) {
            if (!followers.optString(i).equals(userId)) {
                kept.put(followers.optString(i));
            }
        }
        if (follow) {
            kept.put(userId);
        }
        channel.put("followers", kept);
        return Backend.ok(id, new JSONObject().put("channel_id", channel.optString("channel_id")).put("followers", kept.length()));
    }

    /** Clears the red dot of one tab of the channel. */
    private JSONObject tabRead(Map<String, String> p) throws JSONException {
        JSONObject channel = liveChannel(p.get("channel_id"));
        if (channel != null) {
            try {
                JSONArray tabs = new JSONArray(channel.optString("tab_types", "[]"));
                for (int i = 0; i < tabs.length(); i++) {
                    if (String.valueOf(tabs.getJSONObject(i).optInt("type")).equals(p.get("type"))) {
                        tabs.getJSONObject(i).put("red_dot", 0);
                    }
                }
                channel.put("tab_types", tabs.toString());
            } catch (JSONException e) {
                return Backend.fail(3204, 1, "bad tab types");
            }
        }
        return Backend.ok(3204, new JSONObject());
    }

    /** The channel's news: its type-11 posts, newest first, limit a page. */
    private JSONObject news(Map<String, String> p) throws JSONException {
        List<JSONObject> items = topicsOf(String.valueOf(p.get("channel_id")), 11);
        int size = Backend.intParam(p, "limit", 20);
        int from = Math.max(0, (Backend.intParam(p, "page", 1) - 1) * size);
        JSONArray out = new JSONArray();
        for (int i = from; i < items.size() && out.length() < size; i++) {
            JSONObject msg = items.get(i);
            out.put(new JSONObject().put("one_message", msg.optLong("time") + "____" + msg.optString("sender_id")
                    + "____" + msg.optString("uuid") + "____" + msg.optString("emotion_id") + "____"
                    + msg.optString("message_text") + "____" + msg.optString("content") + "____"
                    + msg.optString("main_uuid", "0") + "____" + msg.optInt("type") + "____" + msg.optInt("sub_type")
                    + "____" + msg.optString("extra_json", "{}")));
        }
        return Backend.ok(3205, new JSONObject().put("information", out));
    }

    // ---- sign-in ----

    /**
     * Third-party sign-in: the user bound to the account's open id, made on first sign-in. A union id
     * already bound to another open id is refused (4.2).
     */
    private JSONObject login(Map<String, String> p) throws JSONException {
        String openId = p.get("oauth_id");
        if (openId == null || openId.isEmpty()) {
            return Backend.fail(4, 1, "no account");
        }
        JSONArray users = backend.list("users");
        JSONObject user = Backend.find(users, "oauth_id", openId);
        String unionId = p.get("unionid");
        if (user == null && unionId != null && !unionId.isEmpty() && Backend.find(users, "unionid", unionId) != null) {
            return Backend.fail(4, 2, "account already bound");
        }
        if (user == null) {
            user = new JSONObject().put("userid", String.valueOf(9000 + users.length())).put("oauth_id", openId)
                    .put("unionid", unionId).put("login_type", p.get("login_type"))
                    .put("nickname", p.get("nickname")).put("avatar", p.get("pic_for_user_avatar"))
                    .put("signature", p.get("signature")).put("gender", p.get("gender")).put("fans", new JSONArray());
            users.put(user);
        }
        return Backend.ok(4, new JSONObject().put("userid", user.optString("userid"))
                .put("nickname", user.optString("nickname")).put("pic_for_user_avatar", user.optString("avatar"))
                .put("signature", user.optString("signature")));
    }

    // ---- notification centre ----

    private List<JSONObject> noticesOf(String userId, String flag) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = backend.list("notices");
        for (int i = 0; i < all.length(); i++) {
            JSONObject notice = all.getJSONObject(i);
            if (!notice.optBoolean("deleted") && notice.optString("notify_userid").equals(userId)
                    && (flag == null || flag.equals(notice.optString("flag")))) {
                out.add(notice);
            }
        }
        out.sort((a, b) -> Long.compare(b.optLong("notify_id"), a.optLong("notify_id")));
        return out;
    }

    /** The user's notices of one kind (flag), newest first, older than notify_id when it is not 0. */
    private JSONObject notices(Map<String, String> p) throws JSONException {
        long since = Backend.intParam(p, "notify_id", 0);
        int limit = Backend.intParam(p, "limit", 20);
        JSONArray out = new JSONArray();
        for (JSONObject notice : noticesOf(p.get("userid"), p.get("flag"))) {
            if ((since == 0 || notice.optLong("notify_id") < since) && out.length() < limit) {
                out.put(notice);
            }
        }
        return Backend.ok(3500, new JSONObject().put("notify_info", out));
    }

    private JSONObject deleteSession(Map<String, String> p) throws JSONException {
        for (JSONObject notice : noticesOf(p.get("userid"), p.get("flag"))) {
            notice.put("deleted", true);
        }
        return Backend.ok(3501, new JSONObject().put("notify_info", new JSONArray()));
    }

    private JSONObject notice(Map<String, String> p, int id, boolean delete) throws JSONException {
        for (JSONObject notice : noticesOf(p.get("userid"), null)) {
            if (notice.optString("notify_id").equals(p.get("notify_id"))) {
                notice.put(delete ? "deleted" : "notify_read_status", delete ? (Object) Boolean.TRUE : "1");
                return Backend.ok(id, new JSONObject().put("notify_id", p.get("notify_id")));
            }
        }
        return Backend.fail(id, 1, "no such notice");
    }

    // ---- coin tips ----

    private JSONObject wallets() throws JSONException {
        JSONObject wallets = backend.data.optJSONObject("wallets");
        if (wallets == null) {
            wallets = new JSONObject();
            backend.data.put("wallets", wallets);
        }
        return wallets;
    }

    /** The user's balance and the amounts offered; "0" is the amount the user types. */
    private JSONObject rewardOffer(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        if (!signedIn(userId)) {
            return new JSONObject().put("status", 5).put("id", "3700.5").put("description", "sign in first");
        }
        JSONArray amounts = new JSONArray();
        for (String coin : new String[] { "1", "5", "10", "50" }) {
            amounts.put(new JSONObject().put("id", coin).put("coin", coin).put("status", 1));
        }
        amounts.put(new JSONObject().put("id", "0").put("coin", "").put("status", 1));
        return Backend.ok(3700, new JSONObject().put("key", "offer-" + userId)
                .put("surplus_gold", String.valueOf(wallets().optInt(userId))).put("reward_list", amounts));
    }

    private JSONObject rewardOrder(Map<String, String> p) throws JSONException {
        if (!signedIn(p.get("userid")) || !("offer-" + p.get("userid")).equals(p.get("key"))) {
            return Backend.fail(3701, 1, "no offer");
        }
        return Backend.ok(3701, new JSONObject().put("out_order_id", "order-" + (nextOrder++)));
    }

    /** Takes the coins from the balance; refused (status 3) when the balance is short. */
    private JSONObject rewardCommit(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        int coin = Backend.intParam(p, "coin", 0);
        String order = p.get("out_order_id");
        if (!signedIn(userId) || coin <= 0 || order == null || !order.startsWith("order-")
                || !("offer-" + userId).equals(p.get("key"))) {
            return Backend.fail(3702, 1, "bad tip");
        }
        JSONArray rewards = backend.list("rewards");
        if (Backend.find(rewards, "out_order_id", order) != null) {
            return Backend.fail(3702, 1, "order used");
        }
        int balance = wallets().optInt(userId);
        if (coin > balance) {
            return new JSONObject().put("status", 3).put("id", "3702.3").put("description", "not enough coins");
        }
        wallets().put(userId, balance - coin);
        rewards.put(new JSONObject().put("out_order_id", order).put("userid", userId).put("coin", coin)
                .put("channel_id", p.get("channel_id")).put("uuid", p.get("uuid")));
        return Backend.ok(3702, new JSONObject().put("surplus_gold", String.valueOf(balance - coin)));
    }

    /** Withdrawals cannot be paid out by this stand-in: always refused. */
    private JSONObject withdraw(Map<String, String> p) throws JSONException {
        return Backend.fail(3703, 1, "withdrawals are not available");
    }
}
