/*
 * Robolectric tests for the header row of the me tab built by UserInfoListAdapter, and for label
 * taps on SortGameLabelActivity. The tests switch sign-in state by writing the login_user_id
 * preference directly, then read the intents started by clicks through the activity shadow. The
 * label test also registers an EventBus subscriber to record each LabelSelectEvent posted, and
 * checks the static collection GameLabelFragment.selectedLabels. Because that collection is static
 * it outlives each test, so the test clears it first.
 */
package com.oblalio.settings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.GameLabelFragment;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.search.view.GameLabelView;
import com.oblalio.settings.SortGameLabelActivity;
import com.oblalio.settings.UserInfoActivity;
import com.oblalio.settings.update.FeedbackActivity;
import com.oblalio.testing.AppTestBase;
import com.oblalio.video.VideoDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeHeaderAndLabelsTest extends AppTestBase {

    /**
     * This is an EventBus subscriber. The bus finds onEvent by its name and parameter type, so the
     * method must stay public with this signature. Each LabelSelectEvent posted while it is
     * registered is appended to seen, in order.
     */
    public static final class Events {
        final List<Object> seen = new ArrayList<>();

        public void onEvent(com.oblalio.search.event.LabelSelectEvent event) {
            seen.add(event);
        }
    }

    /**
     * Clicks the entry and returns the class name of the activity it started, or null if the click
     * started nothing. Each call removes that intent from the shadow's queue, so consecutive calls
     * do not see each other's intents.
     */
    private static String opened(Activity activity, View entry) {
        entry.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The header row as the "me" tab builds it: one row, the signed-in user (if any) and his watched videos. */
    private static View header(Activity activity, List<UserInfo> users, List<GameVideoItem> videos) {
        ListView list = new ListView(activity);
        // A new ListView serves as both the adapter's list argument and the parent, and position 0
        // is requested with no view to recycle.
        return new UserInfoListAdapter(activity, users, videos, list).getView(0, null, list);
    }

    @Test
    public void meHeaderOfAGuestSendsItsGuardedEntriesToSignInAndOpensFeedbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With login_user_id cleared, the name shows the no-login text and each of the four
        // guarded entries opens LoginActivity.
        PrefUtil.putString(activity, "login_user_id", "");
        View header = header(activity, new ArrayList<>(), new ArrayList<>());
        assertEquals(activity.getString(R.string.no_login_txt), ((TextView) header.findViewById(R.id.user_info_name_tv)).getText().toString());
        for (int entry : new int[] {R.id.user_info_follow, R.id.user_info_collection, R.id.user_info_gudacoin_relat, R.id.user_info_total_relat}) {
            assertEquals(LoginActivity.class.getName(), opened(activity, header.findViewById(entry)));
        }
        // The red dot shows until feedback is opened once. After that it is gone on this header
        // and on a newly built one too, so the "seen" state is kept outside the view.
        assertEquals(View.VISIBLE, header.findViewById(R.id.user_info_feedback_red_dot).getVisibility());
        assertEquals(FeedbackActivity.class.getName(), opened(activity, header.findViewById(R.id.user_info_feedback)));
        assertEquals(View.GONE, header.findViewById(R.id.user_info_feedback_red_dot).getVisibility());
        assertEquals(View.GONE, header(activity, new ArrayList<>(), new ArrayList<>()).findViewById(R.id.user_info_feedback_red_dot).getVisibility());
    }

    @Test
    public void meHeaderOfAUserShowsHisCountsAndResumesAWatchedVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefUtil.putString(activity, "login_user_id", "3401");
        // The collection count of 4 is expected from the preference keyed user_collectionsum_key
        // plus the id 3401. The follow count of 2 comes from the UserInfo object.
        PrefUtil.putString(activity, "user_collectionsum_key3401", "4");
        UserInfo user = new UserInfo();
        user.setNickname("Lena");
        user.setFollowCount(2);
        List<UserInfo> users = new ArrayList<>();
        users.add(user);
        List<GameVideoItem> videos = new ArrayList<>();
        // One video of 60000 ms with 30000 ms played. Tapping it must start VideoDetailActivity
        // with videoId 5003 and videoPlatTime 30000.
        videos.add(new GameVideoItem(new JSONObject().put("game_video_id", "5003").put("game_video_title", "Video 3")
                .put("game_video_duration", 60000).put("played_time", 30000)));
        View header = header(activity, users, videos);
        assertEquals("Lena", ((TextView) header.findViewById(R.id.user_info_name_tv)).getText().toString());
        assertEquals("4", ((TextView) header.findViewById(R.id.user_info_collection_number_tv)).getText().toString());
        assertEquals("2", ((TextView) header.findViewById(R.id.user_info_follow_number_tv)).getText().toString());

        // The gallery holds one container whose children are the video items, so getChildAt(0) is
        // taken before counting.
        ViewGroup gallery = (ViewGroup) ((ViewGroup) header.findViewById(R.id.recordvideo_gallary)).getChildAt(0);
        assertEquals(1, gallery.getChildCount());
        gallery.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5003", play.getStringExtra("videoId"));
        assertEquals(30000, play.getIntExtra("videoPlatTime", 0));

        // For a signed-in user, the total entry opens UserInfoActivity with that user's id, not
        // the sign-in screen.
        header.findViewById(R.id.user_info_total_relat).performClick();
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("3401", mine.getStringExtra("userId"));
    }

    @Test
    public void labelTapAsksAGuestToSignInAndTogglesTheLabelForAUser() {
        PrefUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), "login_user_id", "3492");
        SortGameLabelActivity screen = Robolectric.buildActivity(SortGameLabelActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.sort_game_label_list);
        waitUntil("labels", () -> list.getAdapter().getCount() > 0);
        GameLabelView labels = list.getAdapter().getView(0, null, list).findViewById(R.id.id_sort_game_listview);

        // selectedLabels is cleared before the guest tap, so that isEmpty afterwards proves the
        // guest tap added nothing.
        GameLabelFragment.selectedLabels.clear();
        PrefUtil.putString(screen, "login_user_id", "");
        labels.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GameLabelFragment.selectedLabels.isEmpty());

        PrefUtil.putString(screen, "login_user_id", "3492");
        Events events = new Events();
        // The subscriber is registered only around the two user taps and unregistered in finally,
        // so a failed assertion does not leave it on the default bus.
        EventBus.getDefault().register(events);
        try {
            // The first tap adds the label and the second removes it. The two events carry
            // isDeleted false and then true, and neither tap starts an activity.
            labels.getChildAt(0).performClick();
            assertEquals(1, GameLabelFragment.selectedLabels.size());
            labels.getChildAt(0).performClick();
            assertTrue(GameLabelFragment.selectedLabels.isEmpty());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(2, events.seen.size());
        assertFalse(((com.oblalio.search.event.LabelSelectEvent) events.seen.get(0)).isDeleted());
        assertTrue(((com.oblalio.search.event.LabelSelectEvent) events.seen.get(1)).isDeleted());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
