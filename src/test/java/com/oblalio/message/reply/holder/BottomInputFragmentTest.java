/*
 * Drives the reply screen's bottom input bar through real clicks on an opened topic under
 * Robolectric. The tests cover expanding and collapsing the bar with the draft kept, the emoji
 * panel inserting small codes and sending a big emoji, picked pictures becoming thumbnails, and
 * the share dialog. Each test signs in as ME first and closes all opened topics afterwards. Topic
 * setup, the reply list and the stored posts come from ReplyActivityTest's shared helpers.
 */
package com.oblalio.message.reply.holder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.EmojiCodeMapper;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.ReplyActivityTest;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static com.oblalio.message.reply.ReplyActivityTest.ME;
import static com.oblalio.message.reply.ReplyActivityTest.app;
import static com.oblalio.message.reply.ReplyActivityTest.openTopic;
import static com.oblalio.message.reply.ReplyActivityTest.replies;
import static com.oblalio.message.reply.ReplyActivityTest.startPostService;
import static com.oblalio.message.reply.ReplyActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BottomInputFragmentTest extends AppTestBase {

    /**
     * Runs after every test and closes the topics opened through ReplyActivityTest's helpers.
     */
    @After
    public void closeTopics() {
        ReplyActivityTest.closeAll();
    }

    @Before
    public void signIn() {
        // Saves ME as the logged-in user id before each test, so the screen acts for ME.
        PrefUtil.putString(app(), "login_user_id", ME);
    }

    static BottomInputFragment bar(ReplyActivity activity) {
        // Finds the bar by its layout id; the cast requires that this id hosts a
        // BottomInputFragment.
        return (BottomInputFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reply_msg_input_bar_faragment);
    }

    static void later(long millis) {
        // Moves the paused main looper's clock forward by millis and runs the tasks that fall due.
        // Tests call it after clicks whose results are not visible at once: 300 ms for the emoji
        // panel, 100 for a page switch and 200 for the picture picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ReplyMessage bigEmoji(ReplyActivity activity) {
        for (ReplyMessage message : replies(activity)) {
            // 3003 is the same subtype the emoji test expects in the stored post's sub_type; the
            // first match is returned, or null while none is listed.
            if (message.getSubType() == 3003) {
                return message;
            }
        }
        return null;
    }

    /** The emoji page of the panel's pager that starts with the given emoji. */
    static GridView page(ReplyActivity activity, String firstName) {
        ViewPager pager = activity.findViewById(R.id.reply_msg_expression_viewpager);
        // Only the pages the pager currently holds as children are scanned, and each is identified
        // by its adapter's first item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (firstName.equals(grid.getAdapter().getItem(0))) {
                return grid;
            }
        }
        throw new AssertionError("no page starting with " + firstName);
    }

    @Test
    public void barExpandsAndCollapsesKeepingTheDraft() throws Exception {
        ReplyActivity activity = openTopic("503", "t503-1");
        View spread = activity.findViewById(R.id.reply_msg_input_bar_spread_view);
        assertEquals(View.GONE, spread.getVisibility());
        activity.findViewById(R.id.reply_msg_input_edt).performClick();
        assertEquals(View.VISIBLE, spread.getVisibility());
        EditText edit = activity.findViewById(R.id.reply_input_bar_content_edt);
        edit.setText("half a thought");

        activity.findViewById(R.id.reply_input_bar_cancel_txt).performClick();
        assertEquals(View.GONE, spread.getVisibility());
        TextView preview = activity.findViewById(R.id.reply_msg_input_edt);
        assertEquals(activity.getString(R.string.session_tv_draft) + "half a thought", preview.getText().toString());

        // The edit box is emptied first, so the next assertion proves that reopening the bar
        // writes the saved draft back into it.
        edit.setText("");
        preview.performClick();
        assertEquals("half a thought", edit.getText().toString());
    }

    @Test
    public void emojiPanelWritesSmallCodesAndSendsABigEmoji() throws Exception {
        // The post service must be running for the sent big emoji to reach the backend and be
        // stored.
        startPostService();
        ReplyActivity activity = openTopic("503", "t503-1");
        activity.findViewById(R.id.reply_msg_input_edt).performClick();
        activity.findViewById(R.id.reply_input_bar_emoji_img).performClick();
        later(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reply_msg_input_emoji_layout).getVisibility());
        // The first entry of the first small page inserts its text code into the edit box instead
        // of an image.
        page(activity, EmojiCodeMapper.smallNames[0]).performItemClick(null, 0, 0);
        assertEquals("[smile]", ((EditText) activity.findViewById(R.id.reply_input_bar_content_edt)).getText().toString());

        // Switches the panel to the second emoji group, whose first page starts with twoNames[0].
        activity.findViewById(R.id.reply_msg_expression_lin_two).performClick();
        later(100);
        // Position 1 picks twoNames[1], which is the emotionId the stored post must carry.
        page(activity, EmojiCodeMapper.twoNames[0]).performItemClick(null, 1, 1);
        // A big emoji goes to its own preview row, not into the text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reply_input_bar_big_emoji_lin).getVisibility());
        activity.findViewById(R.id.reply_input_bar_send_txt).performClick();
        // The test treats send status 0 as sent; the reply is looked up again on each poll until
        // it appears.
        waitUntil("the big emoji sent", () -> bigEmoji(activity) != null && bigEmoji(activity).getSendStatus() == 0);
        JSONObject post = stored(bigEmoji(activity).getUuid());
        assertEquals(3003, post.getInt("sub_type"));
        assertEquals(EmojiCodeMapper.twoNames[1], new JSONObject(post.getString("extra_json")).getString("emotionId"));
    }

    @Test
    public void pickedPicturesShowAsThumbnails() throws Exception {
        ReplyActivity activity = openTopic("503", "t503-1");
        activity.findViewById(R.id.reply_msg_input_edt).performClick();
        activity.findViewById(R.id.reply_input_bar_img).performClick();
        later(200);
        // Robolectric records the picker's start intent without launching it, so the test can
        // answer that intent itself.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.oblalio.message.picselector.SelectPicActivity", picker.getComponent().getClassName());
        File picture = new File(activity.getCacheDir(), "pick.png");
        // Writes only the four PNG signature bytes; the test needs a file at that path, not a full
        // picture.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // Returns the picked paths under "selectPicPaths" as if the picker had finished with
        // RESULT_OK.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPicPaths", paths));
        BottomInputFragment bar = bar(activity);
        assertEquals(paths, bar.getSelectedPics());
        assertEquals(View.VISIBLE, bar.thumbView.getVisibility());
        // With a picture picked, the second emoji group's tab is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.reply_msg_expression_lin_two).getVisibility());
    }

    @Test
    public void shareButtonOpensTheShareDialog() throws Exception {
        ReplyActivity activity = openTopic("503", "t503-1");
        activity.findViewById(R.id.reply_share_btn).performClick();
        // Runs the posted work so the dialog opened by the click exists before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
