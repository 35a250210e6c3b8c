/*
 * Part of the backend stand-in (see Backend): the server clock, the file server and IM address lookups,
 * crash reports and logout.
 */
package com.example.service.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CoreEndpoints {

    static void register(Backend backend) {
        JSONArray crashes = new JSONArray();
        backend.on(0, 105, params -> Backend.ok(105, new JSONObject().put("timestamp", System.currentTimeMillis())));
        backend.on(200, 202, params -> Backend.ok(202, new JSONObject().put("file_svr_url", backend.baseUrl() + "upload")));
        // The IM server cannot be had: the address answered is this machine, where nothing listens.
        backend.on(200, 205, params -> Backend.ok(205, new JSONObject()
                .put("swoole_ip", "127.0.0.1").put("swoole_port", 0)
                .put("uuid_redis_ip", "127.0.0.1").put("uuid_redis_port", 0)
                .put("userid_redis_ip", "127.0.0.1").put("userid_redis_port", 0)
                .put("heartbeat_interval_time", 30)));
        backend.on(800, 804, params -> {
            if (params.get("log_url") == null) {
                return Backend.fail(804, 1, "missing log_url");
            }
            crashes.put(new JSONObject(params));
            return Backend.ok(804, new JSONObject().put("count", crashes.length()));
        });
    }

    /** The file server's answer to an upload: {"cmd":"100","content":{"url":...}}. */
    static JSONObject uploadReply(String url) throws JSONException {
        return new JSONObject().put("cmd", "100").put("content", new JSONObject().put("url", url));
    }
}
