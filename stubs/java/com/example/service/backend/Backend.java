/*
 * Stand-in for the app's backend server (api.service.example: dispatch.php, apk/version.txt, the file server
 * and the game files). The real server cannot be had. This one runs on 127.0.0.1 on a free port, keeps its
 * data in memory, seeded from stubs/data/backend-seed.json, and computes every answer from the request and
 * that data. Each area's endpoints are registered by the *Endpoints classes of this package.
 */
package com.example.service.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class Backend {

    /** One endpoint of dispatch.php: the request's parameters in, the whole JSON reply out. */
    public interface Endpoint {
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    private static Backend instance;

    final JSONObject data;
    final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Bytes per second a stored file is sent at, per connection, where a slow mirror is seeded. */
    final Map<String, Integer> rates = new ConcurrentHashMap<>();
    private final List<String> fileRequests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String baseUrl;

    private Backend() throws IOException, JSONException {
        data = new JSONObject(read(Backend.class.getResourceAsStream("/backend-seed.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        CoreEndpoints.register(this);
        MessageEndpoints.register(this);
        GameEndpoints.register(this);
        SocialEndpoints.register(this);
        SettingsEndpoints.register(this);
        HomeEndpoints.register(this);
        VideoSearchEndpoints.register(this);
        SettingsBEndpoints.register(this);
        server.start();
    }

    /** Starts the server once per JVM and points the app at it through the api.base.url setting. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.base.url", instance.baseUrl);
        return instance.baseUrl;
    }

    public static Backend get() {
        start();
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public JSONObject data() {
        return data;
    }

    /** The seeded list of that name, made empty on first use. */
    JSONArray list(String name) throws JSONException {
        JSONArray array = data.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return array;
    }

    /** The seeded object of that name, made empty on first use. */
    JSONObject map(String name) throws JSONException {
        JSONObject object = data.optJSONObject(name);
        if (object == null) {
            object = new JSONObject();
            data.put(name, object);
        }
        return object;
    }

    void on(int vClass, int vCmd, Endpoint endpoint) {
        endpoints.put(vClass + "/" + vCmd, endpoint);
    }

    /** Stores bytes under a name and answers the URL that serves them. */
    String store(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl + "files/" + name;
    }

    /** Every request of a stored file so far, as "name Range-header" ("-" without one). */
    public List<String> fileRequests() {
        return fileRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readBytes(exchange.getRequestBody());
            if (path.endsWith("/dispatch.php")) {
                if (type == null || !type.startsWith("multipart/")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                expandJson(params);
                Endpoint endpoint = endpoints.get(params.get("v_class") + "/" + params.get("v_cmd"));
                if (endpoint == null) {
                    send(exchange, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject reply;
                synchronized (data) {
                    reply = endpoint.answer(params);
                }
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/apk/version.txt")) {
                send(exchange, 200, "text/plain", String.valueOf(data.getJSONObject("version").getInt("version_code"))
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload")) {
                Multipart part = Multipart.parse(type, body);
                String url = store(System.nanoTime() + "-" + part.fileName, part.bytes);
                send(exchange, 200, "application/json", CoreEndpoints.uploadReply(url).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves a stored file, honouring a "Range: bytes=from-[to]" header. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        fileRequests.add(name + " " + (range == null ? "-" : range));
        int from = 0;
        int to = bytes.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0].trim());
            if (!ends[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(ends[1].trim()));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = java.util.Arrays.copyOfRange(bytes, from, to + 1);
        Integer rate = rates.get(name);
        if (rate == null) {
            send(exchange, range != null ? 206 : 200, "application/octet-stream", part);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(range != null ? 206 : 200, part.length);
        try (OutputStream out = exchange.getResponseBody()) {
            int chunk = Math.max(1024, rate / 20);
            for (int at = 0; at < part.length; at += chunk) {
                out.write(part, at, Math.min(chunk, part.length - at));
                out.flush();
                Thread.sleep(chunk * 1000L / rate);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The app wraps its parameters as one JSON object in the "string" parameter. */
    private static void expandJson(Map<String, String> params) throws JSONException {
        String json = params.get("string");
        if (json != null && json.startsWith("{")) {
            JSONObject object = new JSONObject(json);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.get(key).toString());
            }
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    // ---- reply and paging helpers shared by the endpoint classes ----

    /** {"status":0,"id":vCmd,"content":content} */
    static JSONObject ok(int id, Object content) throws JSONException {
        return new JSONObject().put("status", 0).put("id", id).put("content", content);
    }

    /** {"status":-1,"id":"vCmd.code","content":{"msg":message}} */
    static JSONObject fail(int id, int code, String message) throws JSONException {
        return new JSONObject().put("status", -1).put("id", id + "." + code).put("content", new JSONObject().put("msg", message));
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Items [page*size, page*size+size) of a list; page counts from first. */
    static JSONArray page(JSONArray all, int page, int size, int first) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - first) * size; i >= 0 && i < all.length() && out.length() < size; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    static boolean hasMore(JSONArray all, int page, int size, int first) {
        return (page - first + 1) * size < all.length();
    }

    /** The object of a seeded list whose field equals the value, or null. */
    static JSONObject find(JSONArray list, String field, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (value != null && value.equals(item.optString(field))) {
                return item;
            }
        }
        return null;
    }
}
