/*
 * Acts as user 301, a manager of channel 503, on topics seeded through ReplyActivityTest's
 * helpers, and uses the manager popup in the topic header. pick opens that popup and clicks the
 * row whose text matches a string resource. Each test checks its result in the backend's stored
 * record, and for locking also in preferences and in the screen. The tests cover lock and unlock,
 * deleting with a reason of one to twenty characters, an essence reward that can be given only
 * once, and an essence on a reply opened by a long press.
 */
package com.oblalio.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.oblalio.message.reply.ReplyActivityTest.addTopic;
import static com.oblalio.message.reply.ReplyActivityTest.openTopic;
import static com.oblalio.message.reply.ReplyActivityTest.rowView;
import static com.oblalio.message.reply.ReplyActivityTest.stored;
import static com.oblalio.message.reply.ReplyActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The manager menu of a topic's header, for user 301, a manager of channel 503. */
public class TopicManagerMenuTest extends AppTestBase {

    @Before
    public void signInAsManager() {
        // @Before runs ahead of every test, so each one acts as user 301 through the login_user_id
        // preference.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "301");
    }

    /** Opens the manager popup and taps the row with the given label. */
    static void pick(ReplyActivity activity, int label) {
        activity.findViewById(R.id.msg_reply_lv_head_topic_manager_lin).performClick();
        // The popup is not in the activity's view tree, so it is found as the latest popup window
        // Robolectric recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.manager_lv);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched by comparing each adapter item with the label's text, so the items
            // must equal the resource strings.
            if (activity.getString(label).equals(rows.getAdapter().getItem(i))) {
                // A row view is built from the adapter for the click, and both position and id are
                // i.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                return;
            }
        }
        // No row matched; for example, after a lock the menu offers topic_has_lock, so picking
        // lock_topic again would end here.
        throw new AssertionError("no row " + activity.getString(label));
    }

    @Test
    public void managerLocksAndUnlocksATopic() throws Exception {
        String topic = addTopic(1, "302", 0, "302");
        ReplyActivity activity = openTopic("503", topic);
        pick(activity, R.string.lock_topic);
        // The lock state is also kept in preferences under the topic id: "1" when locked and "0"
        // when unlocked.
        waitUntil("locked", () -> "1".equals(PrefUtil.getString(activity, topic)));
        assertEquals(1, stored(topic).optInt("lock"));
        // Locking shows the closed-discussion bar, and unlocking below hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_discuss_rl).getVisibility());

        pick(activity, R.string.topic_has_lock);
        waitUntil("unlocked", () -> "0".equals(PrefUtil.getString(activity, topic)));
        assertEquals(0, stored(topic).optInt("lock"));
        assertEquals(View.GONE, activity.findViewById(R.id.close_discuss_rl).getVisibility());
    }

    @Test
    public void deleteWithAnOwnReasonTakesOneToTwentyCharacters() throws Exception {
        String topic = addTopic(1, "302", 0, "302");
        ReplyActivity activity = openTopic("503", topic);
        pick(activity, R.string.delete_str);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
        // The last reason in the dialog is the one that asks for the user's own text.
        int other = reasons.getAdapter().getCount() - 1;
        assertEquals(activity.getString(R.string.other_reason), reasons.getAdapter().getItem(other));
        reasons.performItemClick(null, other, other);

        EditText reason = ShadowDialog.getLatestDialog().findViewById(R.id.delete_reason_edt);
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.delete_reason_del_btn);
        // With the field still empty, Delete is refused with a toast.
        delete.performClick();
        assertEquals(activity.getString(R.string.del_reason_cannot_empty), toast());
        // "Twenty-one characters" is 21 characters long, one over the limit, so the button is
        // disabled and the click below does nothing.
        reason.setText("Twenty-one characters");
        assertFalse(delete.isEnabled());
        delete.performClick();
        // "Spoils the story" has 16 characters, inside 1 to 20, so this delete goes through and is
        // stored with its reason.
        reason.setText("Spoils the story");
        delete.performClick();
        waitUntil("deleted", () -> stored(topic).optBoolean("deleted"));
        assertEquals("Spoils the story", stored(topic).optString("delete_reason"));
    }

    @Test
    public void essenceRewardsTheChosenCoinsOnceAndTellsWhenTheContentHasOne() throws Exception {
        String topic = addTopic(1, "302", 0, "302");
        ReplyActivity activity = openTopic("503", topic);
        // The same reward is chosen twice. The first pass sets essence, and the second pass must
        // be refused.
        for (int i = 0; i < 2; i++) {
            pick(activity, R.string.essence);
            ListView amounts = ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
            // Row 1 of the amounts dialog is the 50-coin reward; the next test picks the same row.
            assertEquals("50 coins", amounts.getAdapter().getItem(1));
            amounts.performItemClick(null, 1, 1);
            // On the second pass essence is already 1, so this wait ends at once; the refusal is
            // checked after the loop.
            waitUntil("rewarded", () -> stored(topic).optInt("essence") == 1);
        }
        waitUntil("the refusal", () -> activity.getString(R.string.content_has_reward).equals(toast()));
        // The gold stays at 50 rather than 100, so the refused second reward added nothing.
        assertEquals(50, stored(topic).optInt("gold"));
    }

    @Test
    public void managerEssencesAnotherUsersReplyFromItsLongPress() throws Exception {
        // The helpers name the topic's reply with the topic id plus "-r1".
        String topic = addTopic(1, "302", 1, "302");
        ReplyActivity activity = openTopic("503", topic);
        // A long press on another user's reply opens a list dialog whose first item is essence.
        rowView(activity, topic + "-r1").findViewById(R.id.msg_reply_item_rl).performLongClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
        assertEquals(activity.getString(R.string.essence), items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        ListView amounts = ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
        // Row 1 is the 50-coin amount, as in the topic essence test.
        amounts.performItemClick(null, 1, 1);
        waitUntil("rewarded", () -> stored(topic + "-r1").optInt("essence") == 1);
        assertEquals(50, stored(topic + "-r1").optInt("gold"));
    }
}
