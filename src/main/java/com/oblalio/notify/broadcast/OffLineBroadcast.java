package com.oblalio.notify.broadcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.util.LogoutHelper;
import com.oblalio.group.dd.R;

/**
 * Registered by every base screen. "notify_offline" (the account signed in on another device)
 * shows the offline dialog on the screen in front, or on the next one to resume; its button logs
 * out, closes the other screens and opens the login screen. "kill_offline_background" finishes
 * the host.
 */
public class OffLineBroadcast extends BroadcastReceiver {

	/**
	 * Sent when the account signs in elsewhere. offlinePending is set even when no screen can show
	 * the dialog yet.
	 */
	public static final String ACTION_NOTIFY_OFFLINE = "com.oblalio.group.dd.weme_receiver_action_notify_offline";

	public static final String ACTION_KILL_OFFLINE_BACKGROUND = "com.oblalio.group.dd.weme_receiver_action_kill_offline_background";

	/**
	 * Set by notify_offline until the dialog's button has been tapped.
	 */
	static boolean offlinePending = false;

	/**
	 * One dialog for the whole app, so a second screen getting the same broadcast does not stack
	 * another on top.
	 */
	static AlertDialog dialog;

	final Activity host;

	OffLineBroadcast(Activity host) {
		this.host = host;
	}

	/**
	 * Each base screen registers its own receiver for the actions it wants, and keeps the returned
	 * receiver for unregister.
	 */
	public static OffLineBroadcast register(Context context, String[] actions, Activity host) {
		OffLineBroadcast receiver = new OffLineBroadcast(host);
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(receiver, filter);
		return receiver;
	}

	/**
	 * A null receiver is ignored, for a screen that never registered.
	 */
	public static void unregister(Context context, OffLineBroadcast receiver) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Shows the dialog of a notify_offline that came while no screen was in front.
	 */
	public static void checkOnResume(Activity activity) {
		if (offlinePending) {
			showOfflineDialog(activity);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_NOTIFY_OFFLINE.equals(intent.getAction())) {
			// This is set before the focus check, so a screen that resumes later still shows the
			// dialog through checkOnResume.
			offlinePending = true;
			// Every registered screen gets this broadcast. Only the resumed one with window focus
			// shows the dialog.
			if (WemeApplication.activityResumed && host.hasWindowFocus()) {
				showOfflineDialog(host);
			}
		} else if (ACTION_KILL_OFFLINE_BACKGROUND.equals(intent.getAction())) {
			// Sent by the dialog's button. Every registered screen closes itself, including the
			// one that showed the dialog.
			if (!host.isFinishing()) {
				host.finish();
			}
		}
	}

	static void showOfflineDialog(final Activity activity) {
		// A dialog whose screen is finishing or gone is stale, and the new screen shows its own.
		if ((dialog != null && dialog.isShowing() && !dialog.getOwnerActivity().isFinishing()
				&& !dialog.getOwnerActivity().isDestroyed()) || activity.isFinishing()) {
			return;
		}
		dialog = new AlertDialog.Builder(activity)
				.setMessage(R.string.offline_notify_text)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Both are cleared before logging out, so no screen resumed afterwards
						// shows the dialog again.
						dialog = null;
						offlinePending = false;
						// The application context outlives this activity, which the broadcast
						// below finishes.
						Context appContext = activity.getApplicationContext();
						LogoutHelper.logout(appContext);
						appContext.sendBroadcast(new Intent(ACTION_KILL_OFFLINE_BACKGROUND));
						Intent login = new Intent(appContext, LoginActivity.class);
						// NEW_TASK is needed because the start comes from an application context,
						// not an activity.
						login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appContext.startActivity(login);
					}
				})
				.create();
		// The check at the top of this method reads this owner on the next call.
		dialog.setOwnerActivity(activity);
		dialog.show();
	}
}
