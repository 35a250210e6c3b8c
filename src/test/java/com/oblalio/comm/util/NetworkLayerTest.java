/*
 * Exercises the HTTP helpers against the backend. A picture upload's reply URL must serve back the
 * same bytes, and once recorded with its MD5 the picture is found by the image lookup. Both a
 * failed upload and a request the server does not know must reach their failure callbacks. The
 * server router must rewrite a video URL only while routing is enabled. Upload collects the
 * callbacks so the tests can wait on them.
 */
package com.oblalio.comm.util;

import android.app.Application;

import com.example.service.backend.Backend;
import com.oblalio.comm.upload.UploadPicInfo;
import com.oblalio.comm.upload.UploadPicManager;
import com.oblalio.library.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class NetworkLayerTest extends AppTestBase {

    /**
     * Keeps the last progress count, the success body and the failure tag; the body and tag sit in
     * AtomicReferences because the test thread polls them through waitUntil.
     */
    static final class Upload implements ResultCallback {
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Object> failed = new AtomicReference<>();
        long sent;

        @Override
        public void onProgress(Long current, Long total, Object tag) {
            sent = current;
        }

        @Override
        public void onSuccess(String body, Object tag) {
            result.set(body);
        }

        @Override
        public void onFailure(Object tag) {
            failed.set(tag);
        }
    }

    @Test
    public void pictureUploadServesTheSameBytesAndIsCachedUnderItsMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] picture = new byte[30000];
        // A fixed seed gives the same 30000 bytes on every run.
        new Random(7).nextBytes(picture);
        File file = new File(app.getCacheDir(), "picture.jpg");
        Files.write(file.toPath(), picture);

        Upload upload = new Upload();
        HttpHelper.upload(file.getPath(), "tag", false, upload);
        waitUntil("the upload", () -> upload.result.get() != null);
        JSONObject reply = new JSONObject(upload.result.get());
        assertTrue(reply.getString("cmd").contains("100"));
        // The last progress report must count all 30000 bytes.
        assertEquals(picture.length, upload.sent);
        String url = reply.getJSONObject("content").getString("url");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }

        UploadPicInfo record = new UploadPicInfo();
        record.setLocalPath(file.getPath());
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits, so a digest starting with byte 0x0a keeps its leading 0.
        record.setMd5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(picture))));
        record.setUrl(url);
        record.setUploadMode(ImageUtils.getNetworkImageQuality(app));
        UploadPicManager.getInstance().saveOrUpdate(app, record);
        // Index 3 of the lookup result is where the cached URL is expected.
        assertEquals(url, ImageUtils.getImageInfo(app, file.getPath())[3]);
    }

    @Test
    public void failuresReachTheCallersErrorPaths() {
        Upload upload = new Upload();
        HttpHelper.upload("/no/such/picture.jpg", "tag", true, upload);
        waitUntil("the failed upload", () -> upload.failed.get() != null);
        // assertSame checks that the very tag object passed to upload comes back.
        assertSame("tag", upload.failed.get());

        AtomicBoolean failed = new AtomicBoolean();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "300");
        // Request 999/999 names a call the server does not handle, so the failure path must run.
        HttpHelper.request(RuntimeEnvironment.getApplication(), RequestUtils.buildUrl(999, 999), params, new HttpCallback() {
            @Override
            public void onFailure() {
                failed.set(true);
            }
        });
        waitUntil("the failure of a call the server does not know", failed::get);
    }

    @Test
    public void videoHostIsRoutedOnlyWhileRoutingIsOn() throws Exception {
        String cdn = "http://cdn.video.service.example/files/video-5001.mp4";
        ServerRouter.enabled = true;
        try {
            ServerRouter.getInstance(RuntimeEnvironment.getApplication()).refreshServers();
            // The route list arrives after refreshServers returns, so the test waits until
            // rewriting changes the URL.
            waitUntil("the route list", () -> !cdn.equals(ServerRouter.rewriteUrl(cdn)));
            String routed = ServerRouter.rewriteUrl(cdn);
            // The CDN host and path prefix are replaced by the backend base URL, while the file
            // part files/video-5001.mp4 is kept.
            assertEquals(Backend.get().baseUrl() + "files/video-5001.mp4", routed);
            try (InputStream in = new URL(routed).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        } finally {
            // The flag is static, so it is switched off even when an assertion fails, keeping
            // other tests unrouted.
            ServerRouter.enabled = false;
        }
        assertEquals(cdn, ServerRouter.rewriteUrl(cdn));
    }
}
