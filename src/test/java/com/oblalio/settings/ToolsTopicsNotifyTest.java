/*
 * Robolectric tests that drive several settings screens: the paged tools list, the auto-install
 * dialog, the notifications pager, the float-window guide dialog and topic pages. Each test builds
 * its activity with Robolectric, waits with waitUntil for asynchronous loads, then checks views,
 * started intents and model state. For navigation, a plain host activity calls a SettingsNavigator
 * method, and the intent the host started is passed to a second buildActivity call, so the target
 * screen gets the extras the navigator put on it. The helpers elapse, showsText and signIn come
 * from SettingsScreensTest.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.comm.util.ClockUtils;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.notify.NotifyFragment;
import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.settings.floatdialog.FloatSettingDialog;
import com.oblalio.settings.floatdialog.FragmentHostActivity;
import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.testing.AppTestBase;
import com.oblalio.view.NewMyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.oblalio.settings.SettingsScreensTest.elapse;
import static com.oblalio.settings.SettingsScreensTest.showsText;
import static com.oblalio.settings.SettingsScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assistant tools, the auto-install dialog, the notifications pager, the float-window guide and a topic page. */
public class ToolsTopicsNotifyTest extends AppTestBase {

    @Test
    public void toolsPageOnWhenTheListEndIsReached() {
        AssistantToolActivity activity = Robolectric.buildActivity(AssistantToolActivity.class).setup().get();
        // The first load gives 25 apps with hasMore still true; once the list end is reached the
        // count must become 27 and hasMore false.
        waitUntil("first page", () -> activity.apps.size() == 25);
        assertTrue(activity.hasMore);

        // Selecting the last row puts the list at its end, and the idle scroll state is then
        // delivered by calling onScrollStateChanged directly, since no real scroll happens in the
        // test.
        activity.listView.setSelection(activity.listView.getCount() - 1);
        elapse(20);
        activity.listView.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("second page", () -> activity.apps.size() == 27);
        assertFalse(activity.hasMore);
        // apps is read as Object here, so the first entry is cast to GameInfo before its id is
        // compared.
        assertEquals("2001", ((GameInfo) activity.apps.get(0)).getGameId());
    }

    @Test
    public void autoInstallDialogOpensAccessibilitySettingsOrCloses() {
        // A separate dialog activity is built for each tap because both taps finish it: the inner
        // layout starts the accessibility settings, and the outer layout only closes.
        AppAutoInstallDialogActivity inner = Robolectric.buildActivity(AppAutoInstallDialogActivity.class).setup().get();
        inner.findViewById(R.id.appauto_install_linear).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(inner).getNextStartedActivity().getAction());
        assertTrue(inner.isFinishing());

        AppAutoInstallDialogActivity outer = Robolectric.buildActivity(AppAutoInstallDialogActivity.class).setup().get();
        outer.findViewById(R.id.appauto_install_relat).performClick();
        assertTrue(outer.isFinishing());
        // getNextStartedActivity returns null when nothing was started, which shows that the outer
        // tap launches no screen.
        assertEquals(null, shadowOf(outer).getNextStartedActivity());
    }

    @Test
    public void notifyPagerShowsTheNoticesAndMarksOneRead() {
        signIn("3401");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsNavigator.openNotify(host);
        // NotifyActivity is built from the intent the host started, so it receives the extras that
        // openNotify set.
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        NotifyFragment page = (NotifyFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil("notices", () -> page.getView() != null && showsText(page.getView(), "Welcome to the tool corner"));

        ListView rows = page.getView().findViewById(R.id.notify_list_ls);
        // The finished list sets no footer state: no "Loading…" under its last row.
        assertFalse(((NewMyListView) rows).getMoreView().findViewById(R.id.more_data_tv).isShown());
        // Adapter positions count header views, so the first notice is at index
        // getHeaderViewsCount() and not at 0.
        NotifyInfo first = (NotifyInfo) rows.getItemAtPosition(rows.getHeaderViewsCount());
        // The newest seeded notice is of 14 November 2023.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The expected label is computed with the same getTimeAgo call against the current server
        // time, so the check holds whenever the test runs.
        assertEquals(CommonUtils.getTimeAgo(1700009402000L, ClockUtils.getServerTime()),
                ((TextView) row.findViewById(R.id.notify_item_time)).getText().toString());
        // The read flag changes asynchronously, so the test polls the same NotifyInfo until its
        // read status is the string 1.
        page.onNotifyClick(first);
        waitUntil("read", () -> "1".equals(first.getReadStatus()));
    }

    @Test
    public void floatGuideArmsItsCloseButtonAndOpensTheAssistStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatSettingDialog guide = new FloatSettingDialog(activity);
        guide.show();
        assertTrue(guide.isShowing());
        // The guide's views live in the dialog window, so they are looked up from the latest
        // dialog's decor view and not from the activity.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.INVISIBLE, content.findViewById(R.id.float_dialog_close).getVisibility());
        assertFalse(content.findViewById(R.id.float_dialog_finish_btn).isEnabled());
        // The close button becomes visible only after 3000 ms of simulated time.
        elapse(3000);
        assertEquals(View.VISIBLE, content.findViewById(R.id.float_dialog_close).getVisibility());

        content.findViewById(R.id.float_view_assist).findViewById(R.id.float_row_action).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        content.findViewById(R.id.float_dialog_close).performClick();
        assertFalse(guide.isShowing());
    }

    /**
     * Opens topic specialId through openItem on the host and builds FragmentHostActivity from the
     * intent it started. getNextStartedActivity removes that intent, so one host can open several
     * topics one after another.
     */
    private static FragmentActivity openTopic(Activity host, String specialId) {
        SettingsNavigator.openItem(host, specialId);
        return Robolectric.buildActivity(FragmentHostActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void topicShowsItsGamesAndLeadsToTheOtherTopics() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentActivity activity = openTopic(host, "1");
        TextView title = activity.findViewById(R.id.title_title_tv);
        waitUntil("topic", () -> "Action".contentEquals(title.getText()));
        ListView games = activity.findViewById(R.id.id_newmylist);
        // The adapter count includes header and footer views, so both are subtracted, leaving
        // exactly one game row for topic 1.
        assertEquals(1, games.getAdapter().getCount() - games.getHeaderViewsCount() - games.getFooterViewsCount());

        LinearLayout others = activity.findViewById(R.id.special_header_others);
        assertTrue(others.getChildCount() > 0);
        others.getChildAt(0).performClick();
        assertEquals(FragmentHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Topic id 99 is expected to end with the loading status view showing Loading failed.
        FragmentActivity unknown = openTopic(host, "99");
        waitUntil("failure", () -> showsText(unknown.findViewById(R.id.loading_status_view), "Loading failed"));
    }
}
