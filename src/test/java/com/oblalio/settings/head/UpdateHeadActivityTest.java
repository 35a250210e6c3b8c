/*
 * Robolectric tests for picking and uploading a head picture, and for cropping. When
 * UpdateHeadActivity starts with the caller's extras, it must open SelectPicActivity for a result
 * with request code 3000. The pick helper answers that request with a JPEG written to the cache
 * dir, or with a cancel. The upload tests wait until the screen finishes, check result code 10,
 * and download each returned URL to compare its bytes with the picked file. The crop test drives
 * PhotoCutActivity directly and checks the saved file and the preview size.
 */
package com.oblalio.settings.head;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateHeadActivityTest extends AppTestBase {

    private static File picture(int width, int height) throws Exception {
        // System.nanoTime in the name gives each call its own file, so pictures from different
        // tests do not overwrite one another.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Reads the whole body at the URL, so an upload can be compared byte for byte with the file
     * that was picked.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Starts the screen as its caller does and answers its picker with the picture (or a cancel). */
    private static UpdateHeadActivity pick(Intent extras, File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateHeadActivity.class).putExtras(extras);
        UpdateHeadActivity screen = Robolectric.buildActivity(UpdateHeadActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3000, picker.requestCode);
        assertEquals(SelectPicActivity.class.getName(), picker.intent.getComponent().getClassName());
        // When the caller set no cropType, the expected value is 0. Reading the picker's extra
        // with default -1 makes a missing extra fail the check.
        assertEquals(extras.getIntExtra("cropType", 0), picker.intent.getIntExtra("cropType", -1));
        assertTrue(picker.intent.getBooleanExtra("NeedCutPhoto", false));
        // A null picture answers RESULT_CANCELED with no data. Otherwise the answer is RESULT_OK
        // with the path under SelectPicPath.
        shadowOf(screen).receiveResult(picker.intent, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().putExtra("SelectPicPath", picture.getPath()));
        return screen;
    }

    @Test
    public void backgroundPickedOnTheProfileIsUploadedAndItsAddressReturned() throws Exception {
        File picture = picture(90, 72);
        byte[] bytes = Files.readAllBytes(picture.toPath());
        UpdateHeadActivity screen = pick(new Intent().putExtra("top_title_type", "1").putExtra("upload_type", "1")
                .putExtra("cropType", 1), picture);
        waitUntil("the upload", screen::isFinishing);
        assertEquals(10, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // A background upload (upload_type 1) returns only head_url_small, under the backend's
        // files/ path, with head_url_big absent and flag 0.
        assertTrue(result.getStringExtra("head_url_small").startsWith(Backend.get().baseUrl() + "files/"));
        assertArrayEquals(bytes, fetch(result.getStringExtra("head_url_small")));
        assertNull(result.getStringExtra("head_url_big"));
        assertEquals(0, result.getIntExtra("flag", -1));
    }

    @Test
    public void avatarUploadsSmallThenBigHeadAndACancelledPickerClosesTheScreen() throws Exception {
        UpdateHeadActivity cancelled = pick(new Intent().putExtra("upload_type", "0"), null);
        // A cancelled picker finishes the screen at once with RESULT_CANCELED.
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        File picture = picture(80, 80);
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // An avatar upload (upload_type 0) returns two different URLs, and both serve the picked
        // file's bytes.
        UpdateHeadActivity screen = pick(new Intent().putExtra("top_title_type", "2").putExtra("upload_type", "0")
                .putExtra("goto_flag", "1"), picture);
        waitUntil("both uploads", screen::isFinishing);
        assertEquals(10, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        String small = result.getStringExtra("head_url_small");
        String big = result.getStringExtra("head_url_big");
        assertNotEquals(small, big);
        assertArrayEquals(bytes, fetch(small));
        assertArrayEquals(bytes, fetch(big));
    }

    @Test
    public void cropReturnsTheFramedPartScaledAndSavedAsANewPicture() throws Exception {
        File picture = picture(1200, 900);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCutActivity.class)
                .putExtra("path", picture.getPath()).putExtra("img_type", 1);
        PhotoCutActivity cut = Robolectric.buildActivity(PhotoCutActivity.class, intent).setup().get();
        // The frame is laid out when the view first draws, as it does on screen before the user taps OK.
        cut.cropView.draw(new Canvas(Bitmap.createBitmap(cut.cropView.getWidth(), cut.cropView.getHeight(), Bitmap.Config.ARGB_8888)));
        cut.findViewById(R.id.weme_id_cutout_photo_crop_ok_layout).performClick();
        waitUntil("the crop", cut::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        String path = shadowOf(cut).getResultIntent().getStringExtra("crop_finish_image_path");
        // The crop is saved as a new file, so its path differs from the source's and the file is
        // not empty.
        assertNotEquals(picture.getPath(), path);
        assertTrue(new File(path).length() > 0);
        // The 1200 by 900 source must give a preview at most 984 wide, with a height-to-width
        // ratio of 0.8 within 0.01, for example 984 by about 787.
        assertTrue(cut.previewBitmap.getWidth() <= 984);
        assertEquals(0.8, (double) cut.previewBitmap.getHeight() / cut.previewBitmap.getWidth(), 0.01);
    }
}
