/*
 * Tests the shared activity bases through TransparentBridgeActivity, whose start flag decides what
 * it does: "0" finishes at once and opens NotifyActivity, "1" stays open, and "2" closes after a
 * delay. On NotifyActivity it checks the top-activity record, the open-game broadcast with its
 * pending flag, the delayed-finish broadcast and the receivers dropped on destroy. The offline
 * tests check that confirming the offline dialog signs the user out and opens login. They also
 * check that a dialog whose screen closes is shown again on the next screen.
 */
package com.oblalio.comm;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.oblalio.aini.LoginActivity;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.notify.broadcast.OffLineBroadcast;
import com.oblalio.settings.NotifyActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseScreensTest extends AppTestBase {

    /**
     * The action the base listens for. The extra named FINISH + "_DELAYED" asks for a finish after
     * a delay instead of at once.
     */
    private static final String FINISH = "com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY";

    private static Intent bridge(String flag) {
        return new Intent(RuntimeEnvironment.getApplication(), TransparentBridgeActivity.class).putExtra("start_bridge_flag", flag);
    }

    /**
     * Counts every OffLineBroadcast receiver registered on the application, plus each
     * FinishFragmentActivityReceiver bound to host.
     */
    private static long receiversOf(Object host) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
                .filter(r -> r instanceof OffLineBroadcast || r instanceof FinishFragmentActivityReceiver && ((FinishFragmentActivityReceiver) r).activity == host)
                .count();
    }

    @Test
    public void bridgeOpensNotifyScreenWhoseBaseHandlesOpenGameAndFinishBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        TransparentBridgeActivity bridge = Robolectric.buildActivity(TransparentBridgeActivity.class, bridge("0")).setup().get();
        assertTrue(bridge.isFinishing());
        // The bridge's start is recorded on the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<NotifyActivity> controller = Robolectric.buildActivity(NotifyActivity.class, next).setup();
        BaseFragmentActivity screen = controller.get();
        assertEquals(NotifyActivity.class.getName(), BaseActivity.getTopActivityName(app));

        // Receivers of one broadcast run in the order they registered, all before the record's answer
        // can come: this one sees what the screen's receiver left.
        boolean[] pendingAfterTheScreen = new boolean[1];
        BroadcastReceiver after = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the pending flag right after the screen's receiver has set it, before the
                // record's answer can clear it.
                pendingAfterTheScreen[0] = screen.gamePackageOpening;
            }
        };
        app.registerReceiver(after, new IntentFilter("action_open_game_commit_package"));
        app.sendBroadcast(new Intent("action_open_game_commit_package").putExtra("gamepackage", "com.example.starrunner"));
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(after);
        assertTrue(pendingAfterTheScreen[0]);
        // The answer arrives later and clears the flag.
        waitUntil("the open-game record answered", () -> !screen.gamePackageOpening);

        app.sendBroadcast(new Intent(FINISH).putExtra(FINISH + "_DELAYED", true));
        // idle() runs only the messages that are already due, so the delayed finish has not run
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // Another 100 ms of looper time makes the delayed finish due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());

        long registered = receiversOf(screen);
        // Destroying the screen removes exactly two of the counted receivers.
        controller.pause().stop().destroy();
        assertEquals(registered - 2, receiversOf(screen));
    }

    @Test
    public void bridgeWithFlagTwoClosesAfterItsDelay() {
        TransparentBridgeActivity bridge = Robolectric.buildActivity(TransparentBridgeActivity.class, bridge("2")).setup().get();
        // At 200 ms of looper time the bridge is still open; by 300 ms it has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(bridge.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void offlineNoticeLogsOutClosesScreensAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "300");
        PrefUtil.putString(app, "user_login_type", "0");
        PrefUtil.putString(app, "user_password", "secret");
        // The screen gets window focus, as on a device, before the offline notice arrives.
        TransparentBridgeActivity screen = Robolectric.buildActivity(TransparentBridgeActivity.class, bridge("1")).setup().windowFocusChanged(true).get();

        app.sendBroadcast(new Intent(OffLineBroadcast.ACTION_NOTIFY_OFFLINE));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming clears the user id and password, sets the login flag to "1", closes the
        // screen and opens LoginActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", PrefUtil.getString(app, "login_user_id"));
        assertEquals("", PrefUtil.getString(app, "user_password"));
        assertEquals("1", PrefUtil.getString(app, "login_flag"));
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogOfAScreenThatClosesIsShownAgainOnTheNextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "300");
        ActivityController<TransparentBridgeActivity> first = Robolectric.buildActivity(TransparentBridgeActivity.class, bridge("1")).setup().windowFocusChanged(true);
        app.sendBroadcast(new Intent(OffLineBroadcast.ACTION_NOTIFY_OFFLINE));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        // The steps run in the order Android uses when one screen replaces another. The first
        // screen pauses, the next is created and resumed, and only then is the first stopped and
        // destroyed.
        first.get().finish();
        first.pause();
        Robolectric.buildActivity(TransparentBridgeActivity.class, bridge("1")).setup();
        first.stop().destroy();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is a new instance, and it is showing on the second screen.
        assertNotSame(shown, again);
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
