/*
 * Tests of the download cache screen. Download tasks are written straight into VideoDownloadDb.
 * The screen is started through VideoCacheActivity.start and the intent Robolectric records. The
 * tests then drive the title options button, which switches edit mode, the bottom select-all and
 * delete buttons, and taps on list rows. editMode is a static field of the activity, so each test
 * checks it after every switch and ends with it off.
 */
package com.oblalio.video;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.settings.history.PlayRecordStore;
import com.oblalio.testing.AppTestBase;
import com.oblalio.video.db.VideoDownloadDb;
import com.oblalio.video.model.DownloadTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nothing in the tree opens this screen (VideoCacheActivity.start has no caller), so it is started
 * through its own start(Context).
 */
public class VideoCacheActivityTest extends AppTestBase {

    /**
     * Deletes every stored video and music task by id before each test, so each test counts only
     * the tasks it saves itself.
     */
    @Before
    public void clearTasks() {
        VideoDownloadDb db = VideoDownloadDb.getInstance(RuntimeEnvironment.getApplication());
        for (Object task : db.getVideoTasks()) {
            db.deleteTask(((DownloadTask) task).getId());
        }
        for (Object task : db.getMusicTasks()) {
            db.deleteTask(((DownloadTask) task).getId());
        }
    }

    private static DownloadTask task(String id, int type, String name, String localPath, int status) {
        DownloadTask task = new DownloadTask(id, type, name, "", "http://127.0.0.1/files/" + id, localPath);
        task.setStatus(status);
        VideoDownloadDb.getInstance(RuntimeEnvironment.getApplication()).saveTask(task);
        return task;
    }

    /**
     * start(Context) only records an intent on the application; the activity is built from that
     * intent.
     */
    private static VideoCacheActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        VideoCacheActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VideoCacheActivity.class, intent).setup().get();
    }

    private static String text(VideoCacheActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cachedTasksAreListedThenSelectedAllAndDeletedWithTheirFiles() throws Exception {
        // An empty file stands at the finished task's local path, so the delete can be seen
        // removing it from disk.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c1.mp4");
        new FileOutputStream(saved).close();
        task("c1", DownloadTask.TYPE_VIDEO, "Saved run", saved.getPath(), DownloadTask.STATUS_FINISHED);
        task("c2", DownloadTask.TYPE_MUSIC, "Theme", "", DownloadTask.STATUS_RUNNING);
        VideoCacheActivity activity = start();
        // Header and footer views are subtracted from the adapter count: one row per saved task,
        // the finished video and the running music task alike.
        assertEquals(2, activity.listView.getAdapter().getCount() - activity.listView.getHeaderViewsCount() - activity.listView.getFooterViewsCount());
        assertEquals(View.GONE, activity.findViewById(R.id.video_cache_activity_empty_textV).getVisibility());

        // Edit mode shows the bottom bar. Select-all then makes the right button read Delete(2)
        // and turns the left button into cancel.
        activity.findViewById(R.id.title_options_fl).performClick();
        assertTrue(VideoCacheActivity.editMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_cache_activity_bottom_layout).getVisibility());
        activity.findViewById(R.id.video_cache_activity_bottom_left_textV).performClick();
        assertEquals("Delete(2)", text(activity, R.id.video_cache_activity_bottom_right_textV));
        assertEquals(activity.getString(R.string.modify_error_cancel), text(activity, R.id.video_cache_activity_bottom_left_textV));

        // Deleting everything must empty the list, show the empty text, leave edit mode, drop c1
        // from the database and delete its file.
        activity.findViewById(R.id.video_cache_activity_bottom_right_textV).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_cache_activity_empty_textV).getVisibility());
        assertFalse(VideoCacheActivity.editMode);
        assertNull(VideoDownloadDb.getInstance(activity).findTask("c1"));
        assertFalse(saved.exists());
    }

    @Test
    public void aTapSelectsInEditModeAndOtherwiseOpensTheUnsavedVideoWhereItWasLeft() throws Exception {
        // A paused task with no local file, plus a play record at 30000 ms for the same id.
        task("5001", DownloadTask.TYPE_VIDEO, "Video 1 of game 1001", "", DownloadTask.STATUS_PAUSED);
        PlayRecordStore.save(RuntimeEnvironment.getApplication(), new GameVideoItem(new JSONObject().put("game_video_id", "5001")), 30000, false);
        VideoCacheActivity activity = start();
        ListView list = activity.listView;
        int row = list.getHeaderViewsCount();

        // The row position skips the header views, and 0 is passed as the id. Outside edit mode
        // the tap opens VideoDetailActivity with videoId 5001, isToast true and the saved 30000
        // position.
        list.performItemClick(null, row, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("videoId"));
        assertTrue(opened.getBooleanExtra("isToast", false));
        assertEquals(30000, opened.getIntExtra("videoPlatTime", 0));

        // In edit mode the same row toggles selection: one tap gives Delete(1), a second tap goes
        // back to the plain delete label.
        activity.findViewById(R.id.title_options_fl).performClick();
        list.performItemClick(null, row, 0);
        assertEquals("Delete(1)", text(activity, R.id.video_cache_activity_bottom_right_textV));
        list.performItemClick(null, row, 0);
        assertEquals(activity.getString(R.string.delete_str), text(activity, R.id.video_cache_activity_bottom_right_textV));
        // Back in edit mode must only leave edit mode, not finish the activity.
        activity.onBackPressed();
        assertFalse(VideoCacheActivity.editMode);
        assertFalse(activity.isFinishing());
    }
}
