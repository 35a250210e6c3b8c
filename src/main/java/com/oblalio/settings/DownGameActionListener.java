/*
 * Confirm/cancel callback for the download-game settings screen: confirming sends a request
 * carrying the logged-in user id, logs the user out, posts a message event on the default
 * EventBus, reinitialises native notifications and restarts the home screen. Cancelling does
 * nothing.
 */
package com.oblalio.settings;

import android.os.Bundle;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.LogoutHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.jni.notify.c_notify;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.ReplyActionCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

final class DownGameActionListener implements ReplyActionCallback {
	final DownGameSettingAcitivity activity;

	DownGameActionListener(DownGameSettingAcitivity downgamesettingacitivity) {
		activity = downgamesettingacitivity;
	}

	public final void onConfirm() {

		HashMap hashmap = new HashMap();
		// The user id is read here, before the logout on the next lines runs. The request's
		// callback ignores both outcomes, and logout proceeds at once without waiting for any
		// response.
		hashmap.put(
				"userid",
				UserInfo.getLoginUserId(activity.mActivity));
		HttpHelper.request(null, RequestUtils.buildUrl(0, 5), hashmap, new DownGameNoopCallback(this));
		LogoutHelper.logout(activity.mActivity);
		EventBus.getDefault().post(
				new MessageEvent(1, null));
		c_notify.notify_ini_ex(activity.mActivity.getApplicationContext());
		Bundle bundle = new Bundle();
		AppNavigator.restartHome(activity.mActivity,
				bundle);
	}

	public final void onCancel() {
	}
}
