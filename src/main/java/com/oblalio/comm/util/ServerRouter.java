/*
 * Keeps a map from video host to replacement address, fetched from the backend, and rewrites URLs
 * through it while the static enabled flag is set. The singleton only exists to issue the refresh
 * request; the map and the URL helpers are static and shared. Both writing and reading the map
 * lock on routes, so a lookup sees either the old list or the new one.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalio.library.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Automatic route selection for video URLs: while enabled, a video host that the route list
 * (buildUrl(200, 203): content.routes[{host, ip, port}]) names is replaced by its route.
 */
public final class ServerRouter {

    /**
     * Set by the backend's routing switch and by the settings screen.
     */
    public static boolean enabled = false;

    private static ServerRouter instance;

    /**
     * Host to {ip, port}, where the port is kept as a string and "0" means none.
     */
    private static final Map<String, String[]> routes = new HashMap<String, String[]>();

    private final Context context;

    private ServerRouter(Context context) {
        // Holds the application context, so the long-lived singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized ServerRouter getInstance(Context context) {
        if (instance == null) {
            instance = new ServerRouter(context);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Asks the backend for the current route list while routing is on.
     */
    public void refreshServers() {
        if (!enabled) {
            return;
        }
        HttpHelper.request(context, RequestUtils.buildUrl(200, 203), new HashMap(), new HttpCallback() {
            @Override
            public void onResponse(String data) {
                JSONArray list = null;
                try {
                    // On a parse failure list stays null and the check below drops the reply.
                    list = new JSONObject(data).getJSONObject("content").optJSONArray("routes");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a status of 0 with a routes array replaces the map; a failed reply keeps
                // the old routes.
                if (ResponseParser.parseStatus(data) != 0 || list == null) {
                    return;
                }
                synchronized (routes) {
                    // Clearing and refilling happen under one lock; a valid but empty array
                    // removes all routes.
                    routes.clear();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject route = list.optJSONObject(i);
                        if (route != null && !TextUtils.isEmpty(route.optString("host"))) {
                            // Entries without a host are skipped; a missing port becomes "0".
                            routes.put(route.optString("host"), new String[]{route.optString("ip"), route.optString("port", "0")});
                        }
                    }
                }
            }
        });
    }

    private static String[] routeOf(String url) {
        // While disabled every lookup misses, so the helpers below return the URL unchanged, "" or
        // 0.
        if (!enabled || TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        synchronized (routes) {
            return host == null ? null : routes.get(host);
        }
    }

    /**
     * The URL with its host replaced by the route's address, or the URL itself.
     */
    public static String rewriteUrl(String url) {
        String[] route = routeOf(url);
        if (route == null || TextUtils.isEmpty(route[0])) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // For route {"ip", "80"} the authority becomes "ip:80"; with port "0" it is just "ip", and
        // path and query stay as they were.
        String address = "0".equals(route[1]) ? route[0] : route[0] + ":" + route[1];
        return uri.buildUpon().encodedAuthority(address).build().toString();
    }

    public static String getRouteReplacement(String url) {
        String[] route = routeOf(url);
        return route == null ? "" : route[0];
    }

    public static int getRoutePort(String url) {
        String[] route = routeOf(url);
        try {
            // A port that is not a number, such as "", gives 0.
            return route == null ? 0 : Integer.parseInt(route[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
