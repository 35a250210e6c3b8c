/*
 * Opens the photo viewer on three saved pictures and checks its page counter, its long-press save
 * menu and its tap-to-close. The ScanRequest carries the paths, and the pager opens on item 1,
 * which the counter shows counted from one as "2/3". Moving to item 2 changes the counter to
 * "3/3". Saving copies the picture into a folder under the public pictures directory.
 */
package com.oblalio.message.photo_preview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.message.MessageTests;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;
import com.oblalio.message.photo_preview.activity.PhotoPreviewActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPreviewActivityTest extends AppTestBase {

    @Test
    public void viewerOpensAtThePictureSavesItOnLongPressAndClosesOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(MessageTests.picture(app, "v1.jpg", Color.RED));
        paths.add(MessageTests.picture(app, "v2.jpg", Color.GREEN));
        paths.add(MessageTests.picture(app, "v3.jpg", Color.BLUE));
        ScanRequest request = new ScanRequest("1001", paths, ScanSource.SCAN_PIC_FROM_THUMBNAIL, false, 1, "");
        Intent intent = new Intent(app, PhotoPreviewActivity.class).putExtra(PhotoPreviewActivity.EXTRA_REQUEST, request);
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.photo_preview_pager);
        // The counter is one-based: item 1 of 3 reads "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.photo_preview_index_tv)).getText().toString());

        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.photo_preview_index_tv)).getText().toString());
        pager.setCurrentItem(1);
        // Each page is tagged with its position, so the view tagged 1 is the second picture.
        View photo = pager.findViewWithTag(1);
        photo.performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
        // The first entry of the long-press menu saves the picture; the test waits for the success
        // toast.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        waitUntil("the save", () -> app.getString(R.string.save_success_show).equals(MessageTests.toast()));
        // The saved folder must hold exactly one file, and its byte length must equal that of
        // v2.jpg, the picture shown.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "weme").listFiles();
        assertEquals(1, saved.length);
        assertEquals(new File(paths.get(1)).length(), saved[0].length());

        // A down and an up 50 ms apart at the same point form a tap. Idling the looper for 500 ms
        // lets any posted tap handling run before the test checks that the activity is finishing.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
