/*
 * Checks the app's tips and loading dialogs through two screens and two dialog classes. On the
 * feedback screen, with text entered, Back opens a tips dialog. Its confirm button, labeled keep
 * editing, only closes the dialog, while its cancel button finishes the activity. Sending shows a
 * loading dialog until the backend replies. The game tips and update tips dialogs share one
 * recording callback, and Back and a touch outside each count as a cancel.
 */
package com.oblalio.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.settings.update.FeedbackActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TipsAndLoadingDialogsTest extends AppTestBase {

    /**
     * Reads a dialog view's text; it assumes the view with that id is a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackAsksBeforeLeavingAndShowsTheSendingDialog() {
        FeedbackActivity leaving = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) leaving.findViewById(R.id.feedback_input_et)).setText("The map does not load");
        leaving.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(leaving.getString(R.string.feedback_exit_tips), text(ask, R.id.tips_dialog_content));
        assertEquals(leaving.getString(R.string.feedback_keep_editing), text(ask, R.id.tips_dialog_confirm));
        // Confirm here means keep editing, so the dialog closes and the activity stays open.
        ask.findViewById(R.id.tips_dialog_confirm).performClick();
        assertFalse(ask.isShowing());
        assertFalse(leaving.isFinishing());
        leaving.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_dialog_cancel).performClick();
        // The finish may be posted to the main looper, so it is run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leaving.isFinishing());

        // A new activity is built because the first one is already finishing.
        FeedbackActivity sending = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) sending.findViewById(R.id.feedback_input_et)).setText("The map does not load");
        sending.findViewById(R.id.feedback_send_tv).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(sending.getString(R.string.feedback_sending), text(loading, R.id.loading_txt));
        // Waits for the backend reply: the loading dialog must be gone and the screen finishing.
        waitUntil("sent", () -> !loading.isShowing() && sending.isFinishing());
    }

    @Test
    public void gameTipsDialogsShowTheirTextAndTakeBackKeyAndOutsideTouchAsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> said = new ArrayList<>();
        // Records each callback call in order, so the assertion at the end shows which outcome
        // each dialog reported.
        ReplyActionCallback callback = new ReplyActionCallback() {
            public void onConfirm() {
                said.add("confirm");
            }

            public void onCancel() {
                said.add("cancel");
            }
        };
        GameTipsDialog tips = new GameTipsDialog(activity, callback);
        tips.setContent("Needs a game store");
        tips.show();
        assertEquals("Needs a game store", text(tips, R.id.tips_dialog_content));
        // The dialog's own Back handling is called directly.
        tips.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tips.isShowing());

        GameUpdateTipsDialog update = new GameUpdateTipsDialog(activity, callback);
        update.setTips("Version 2 is out");
        update.show();
        assertEquals("Version 2 is out", text(update, R.id.tips_dialog_content));
        long t = SystemClock.uptimeMillis();
        // A touch at (-200, -200) lies outside the dialog window. DOWN and UP are sent together as
        // one outside tap.
        update.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -200, -200, 0));
        update.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -200, -200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());
        // Two cancels and no confirm: Back on the first dialog and the outside tap on the second
        // both reach onCancel.
        assertEquals(List.of("cancel", "cancel"), said);
    }
}
