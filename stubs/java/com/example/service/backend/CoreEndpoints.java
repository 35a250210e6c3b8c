/*
 * Part of the backend stand-in (see Backend): the server clock, the file server, IM address and video
 * route lookups, crash reports and usage statistics.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class CoreEndpoints {

    private final Backend backend;
    private final JSONArray crashes = new JSONArray();
    private final JSONArray statistics = new JSONArray();
    private final Set<String> statisticKeys = new HashSet<>();

    private CoreEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) throws JSONException {
        CoreEndpoints c = new CoreEndpoints(backend);
        backend.data.put("crashes", c.crashes).put("statistics", c.statistics);
        backend.on(0, 105, params -> Backend.ok(105, new JSONObject().put("timestamp", System.currentTimeMillis())));
        backend.on(200, 202, params -> Backend.ok(202, new JSONObject().put("file_svr_url", backend.baseUrl() + "upload")));
        backend.on(200, 203, c::routes);
        // The IM server cannot be had: the address answered is this machine, where nothing listens.
        backend.on(200, 205, params -> Backend.ok(205, new JSONObject()
                .put("swoole_ip", "127.0.0.1").put("swoole_port", 0)
                .put("uuid_redis_ip", "127.0.0.1").put("uuid_redis_port", 0)
                .put("userid_redis_ip", "127.0.0.1").put("userid_redis_port", 0)
                .put("heartbeat_interval_time", 30)));
        backend.on(800, 800, c::statistics);
        backend.on(800, 804, c::crash);
    }

    /** The seeded video hosts, each routed to this server's own address. */
    private JSONObject routes(Map<String, String> params) throws JSONException {
        URI self = URI.create(backend.baseUrl());
        JSONArray seeded = backend.data.optJSONArray("routes");
        JSONArray routes = new JSONArray();
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            routes.put(new JSONObject().put("host", seeded.getJSONObject(i).getString("host"))
                    .put("ip", self.getHost()).put("port", self.getPort()));
        }
        return Backend.ok(203, new JSONObject().put("routes", routes));
    }

    private JSONObject crash(Map<String, String> params) throws JSONException {
        if (params.get("log_url") == null) {
            return Backend.fail(804, 1, "missing log_url");
        }
        crashes.put(new JSONObject(params));
        return Backend.ok(804, new JSONObject().put("count", crashes.length()));
    }

    /**
     * Stores each event once (a resent event is acknowledged again); events without an id, action or
     * page are refused: {"status":-1,"id":800.1,"description":[their ids]}, else the stored ids.
     */
    private JSONObject statistics(Map<String, String> params) throws JSONException {
        String json = params.get("statistics");
        if (json == null || !json.startsWith("[")) {
            return Backend.fail(800, 2, "missing statistics");
        }
        JSONArray events = new JSONArray(json);
        JSONArray accepted = new JSONArray();
        JSONArray refused = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            String id = event.optString("id");
            if (id.isEmpty() || event.optString("actionId").isEmpty() || event.optString("pageId").isEmpty()) {
                refused.put(id);
                continue;
            }
            if (statisticKeys.add(event.optString("DID") + "|" + id + "|" + event.optString("time"))) {
                statistics.put(event);
            }
            accepted.put(id);
        }
        if (refused.length() > 0) {
            return new JSONObject().put("status", -1).put("id", 800.1).put("description", refused);
        }
        return Backend.ok(800, accepted);
    }

    /** The file server's answer to an upload: {"cmd":"100","content":{"url":...}}. */
    static JSONObject uploadReply(String url) throws JSONException {
        return new JSONObject().put("cmd", "100").put("content", new JSONObject().put("url", url));
    }
}
