/*
 * Sends form-encoded HTTP requests and hands back the reply body as text. encode builds the query
 * or form from the map and the optional key; get appends it to the URL, and post sends it as the
 * body. Both go through execute, which returns a body only for status 200. The asynchronous
 * request runs post on a shared thread pool and posts the outcome to the main thread.
 */
package com.oblalio.library.util;

import android.os.Handler;
import android.os.Looper;

import com.oblalio.comm.AppConfig;
import com.oblalio.library.http.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client over HttpURLConnection. Parameters go form-encoded, with the request key
 * as "key" when there is one. The sync calls return the reply body, or null when there is none;
 * they must run off the main thread.
 */
public final class HttpClient {

    /**
     * A cached pool gives each background request a free or new thread, so requests may run at
     * once and finish in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    /**
     * Posts in the background; the callback runs on the main thread.
     */
    public static void request(final String url, final Map<String, ?> params, final String key,
                               final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String body = post(url, params, key);
                if (callback == null) {
                    return;
                }
                // With no callback the request is still sent and its result dropped; otherwise the
                // outcome is moved to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Null covers a failed connection and any status other than 200, while an
                        // empty 200 body still counts as a response.
                        if (body != null) {
                            callback.onResponse(body);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    public static String request(String url, Map<String, ?> params, String key) {
        return post(url, params, key);
    }

    public static String get(String url, Map<String, ?> params, String key) {
        String query = encode(params, key);
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : url.endsWith("&") || url.endsWith("?") ? "" : "&") + query;
        }
        return execute(url, null);
    }

    public static String post(String url, Map<String, ?> params, String key) {
        // encode never returns null, so this is always a POST, with an empty body when there are
        // no parameters and no key.
        return execute(url, encode(params, key));
    }

    static String encode(Map<String, ?> params, String key) {
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are UTF-8 URL-encoded, and values pass through
                    // String.valueOf first. For example, {n="a b"} with key "k" gives
                    // "n=a+b&key=k".
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            if (key != null) {
                form.append(form.length() > 0 ? "&" : "").append("key=").append(URLEncoder.encode(key, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /**
     * GET when form is null, else POST of the form; the body of an HTTP 200 reply, else null.
     */
    private static String execute(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AppConfig.CONNECT_TIMEOUT);
            connection.setReadTimeout(AppConfig.CONNECT_TIMEOUT * 3);
            if (form != null) {
                byte[] bytes = form.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The fixed length is the byte count of the UTF-8 form, not its character count,
                // so non-ASCII values are sent whole.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            // Any status other than 200, such as 201 or 204, gives null, as does an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readBody(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including the early return on a bad status.
                connection.disconnect();
            }
        }
    }

    static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is gathered before decoding, so a multibyte UTF-8 character split
            // across reads still decodes correctly. The stream is closed even when reading fails.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
