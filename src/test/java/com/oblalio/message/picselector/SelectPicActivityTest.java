/*
 * Tests the picture selector against a fake MediaStore. Gallery is a ContentProvider registered
 * under the "media" authority; it answers every query from a static list of JPEG files that
 * MessageTests.picture writes. The multi-pick tests reach SelectPicActivity through the topic
 * editor's add-picture button, tap grid cells and read the result intent. The crop test opens the
 * selector directly in single-pick mode and feeds back PhotoCutActivity's result.
 */
package com.oblalio.message.picselector;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalio.channel.model.Channel;
import com.oblalio.group.dd.R;
import com.oblalio.message.MessageTests;
import com.oblalio.message.main.TopicInputActivity;
import com.oblalio.settings.head.PhotoCutActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelectPicActivityTest extends AppTestBase {

    /** The device's gallery: MediaStore's images, all in one Camera album. */
    public static final class Gallery extends ContentProvider {
        /**
         * This static list is shared by every query; gallery() clears it and refills it before
         * each test uses the provider.
         */
        static final List<String> images = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Reduces each projection entry such as "x AS y" to its alias y, so the cursor's
            // columns carry the names the caller reads. The greedy regex cuts up to the last " AS
            // ", and an entry without one is kept whole.
            String[] columns = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                columns[i] = projection[i].replaceAll(".* AS ", "");
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            // A projection with a "count" column is treated as the album query. It gets at most
            // one row, the single Camera album, whose count is the number of images. Any other
            // query gets one row per image, and an empty list gives no rows.
            boolean albums = Arrays.asList(columns).contains("count");
            for (int row = 0; row < (albums ? Math.min(1, images.size()) : images.size()); row++) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case "_data": values[i] = images.get(row); break;
                        case "bucket_display_name": values[i] = "Camera"; break;
                        case "count": values[i] = images.size(); break;
                        // Any other column, such as an id, gets the row's 1-based number.
                        default: values[i] = row + 1;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void gallery(int count) throws Exception {
        Gallery.images.clear();
        for (int i = 0; i < count; i++) {
            Gallery.images.add(MessageTests.picture(RuntimeEnvironment.getApplication(), "g" + i + ".jpg", Color.GREEN));
        }
        // Registers Gallery under the "media" authority, the one that MediaStore content URIs use.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    private SelectPicActivity openWith(int count) throws Exception {
        gallery(count);
        Channel channel = new Channel();
        channel.setChannelId("501");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicInputActivity.class)
                .putExtra("channelBean", channel).putExtra("ComeFrom", "comefrom_group");
        TopicInputActivity editor = Robolectric.buildActivity(TopicInputActivity.class, open).setup().get();
        // Clicking the add-picture area starts the selector, and the recorded intent carries the
        // extras the editor sets for it.
        editor.findViewById(R.id.edit_select_img_relat).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();
    }

    /**
     * Builds a fresh cell view from the adapter instead of reading one of the grid's laid-out
     * children.
     */
    private static View cell(SelectPicActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.select_pic_gridV);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void picturesArePickedInTheOrderTappedAndReturned() throws Exception {
        SelectPicActivity activity = openWith(3);
        // Three images give four cells. Cell 0 is not an image, so cell n shows image n-1: cell 3
        // is images.get(2) and cell 1 is images.get(0).
        assertEquals(4, ((GridView) activity.findViewById(R.id.select_pic_gridV)).getAdapter().getCount());
        View third = cell(activity, 3);
        third.findViewById(R.id.select_pic_grid_item_imageV).performClick();
        View first = cell(activity, 1);
        first.findViewById(R.id.select_pic_grid_item_imageV).performClick();
        // The flags number each picked picture in tap order, and the result list keeps that order.
        assertEquals("1", ((TextView) third.findViewById(R.id.select_pic_grid_item_flag)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.select_pic_grid_item_flag)).getText().toString());

        activity.findViewById(R.id.select_pic_next_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(Gallery.images.get(2), Gallery.images.get(0)),
                shadow.getResultIntent().getStringArrayListExtra("selectPicPaths"));
    }

    @Test
    public void aTenthPictureIsRefused() throws Exception {
        SelectPicActivity activity = openWith(10);
        // Taps ten image cells while at most nine pictures may be picked.
        for (int position = 1; position <= 10; position++) {
            cell(activity, position).findViewById(R.id.select_pic_grid_item_imageV).performClick();
        }
        // Selections are kept per calling screen, under the editor's class name.
        assertEquals(9, SelectPicActivity.getSelectedPics(TopicInputActivity.class.getName()).size());
        assertEquals(activity.getString(R.string.message_input_pic_nums_tips, 9), MessageTests.toast());
    }

    @Test
    public void aSinglePictureToCropGoesThroughTheCutScreen() throws Exception {
        gallery(2);
        // Single pick with cropping; cropType 1 comes out in the cut intent as img_type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class).putExtra("SelectSinglePic", true)
                .putExtra("NeedCutPhoto", true).putExtra("cropType", 1).putExtra("Key", "").putExtra("ChannelId", "no_channel_id");
        SelectPicActivity activity = Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();
        // Cell 2 is the second image, so its path, images.get(1), goes to the cut screen.
        cell(activity, 2).findViewById(R.id.select_pic_grid_item_imageV).performClick();
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoCutActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(Gallery.images.get(1), cut.intent.getStringExtra("path"));
        assertEquals(1, cut.intent.getIntExtra("img_type", 0));

        // The cut screen's crop_finish_image_path is returned to the caller as SelectPicPath with
        // RESULT_OK.
        shadowOf(activity).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("crop_finish_image_path", "/cut.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/cut.jpg", shadowOf(activity).getResultIntent().getStringExtra("SelectPicPath"));
    }
}
