/*
 * Fetches text by GET and uploads one file as a multipart POST. get hands HttpClient no
 * parameters, so the URL is sent unchanged; its asynchronous form runs on a shared pool and
 * reports on the main thread. send runs upload on the same pool, streaming the file between a
 * fixed header and trailer, and reports progress, success and failure all on that worker thread.
 */
package com.oblalio.library.util;

import android.os.Handler;
import android.os.Looper;

import com.oblalio.comm.AppConfig;
import com.oblalio.library.callback.ResultCallback;
import com.oblalio.library.http.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain GETs and file uploads over HttpURLConnection. The upload reports progress and its result
 * on the worker thread.
 */
public final class HttpUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * This fixed multipart boundary appears in the Content-Type header and before the file part,
     * and once more with a trailing "--" after it.
     */
    private static final String BOUNDARY = "----WemeUploadBoundary7MA4YWxk";

    private HttpUtil() {
    }

    /**
     * The body of an HTTP 200 reply, else null.
     */
    public static String get(String url) {
        return HttpClient.get(url, (Map<String, ?>) null, null);
    }

    /**
     * GETs in the background; the callback runs on the main thread.
     */
    public static void get(final String url, final StringCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String body = get(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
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

    /**
     * Uploads the file as the "file" part of a multipart/form-data POST in the background,
     * reporting the bytes sent; onSuccess gets the reply body, onFailure the tag.
     */
    public static void send(final String url, final String filePath, final ResultCallback callback, final Object tag) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure inside upload, from an unreadable file to a bad status, comes back
                // as null and is reported once through onFailure with the same tag.
                String body = upload(url, new File(filePath), callback, tag);
                if (body != null) {
                    callback.onSuccess(body, tag);
                } else {
                    callback.onFailure(tag);
                }
            }
        });
    }

    private static String upload(String url, File file, ResultCallback callback, Object tag) {
        HttpURLConnection connection = null;
        try {
            byte[] head = ("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
            // A missing file gives 0 here and then fails to open below, which ends in null and
            // onFailure.
            long total = file.length();

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AppConfig.CONNECT_TIMEOUT);
            connection.setReadTimeout(AppConfig.CONNECT_TIMEOUT * 6);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The declared length is header plus file plus trailer, so the file must not change
            // size while it is sent, or the bytes written will not match.
            connection.setFixedLengthStreamingMode(head.length + total + tail.length);

            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                out.write(head);
                byte[] buffer = new byte[8192];
                long sent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // Progress counts file bytes only, once per chunk of up to 8192 bytes. A
                    // 20000-byte file reports 8192, 16384 and 20000, each with a total of 20000.
                    callback.onProgress(sent, total, tag);
                }
                out.write(tail);
            } finally {
                // Both streams are closed even when a write or read fails.
                in.close();
                out.close();
            }
            // The reply is read only after the whole body is written, and a status other than 200
            // means failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return HttpClient.readBody(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
