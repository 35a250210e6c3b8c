/*
 * Reacts to the notify and refresh broadcasts that UserInfoFragment registers for. A notify
 * broadcast counts only while NotifySettingStateHolder.isHandling is false; a refresh broadcast
 * always counts. On a counted broadcast it redraws the list and recomputes the red dot, holding
 * receiverReady false in the meantime so a nested delivery is dropped.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.notify.setting.NotifySettingStateHolder;
import com.oblalio.settings.floatdialog.ReceiverRegistry;

final class UserInfoReceiver extends BroadcastReceiver {

	final UserInfoFragment fragment;
	
	UserInfoReceiver(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean statusChanged = false;
		if (intent != null && ReceiverRegistry.ACTION_NOTIFY.equals(intent.getAction()) && !NotifySettingStateHolder.isHandling) {
			statusChanged = true;
		}
		if (intent != null && ReceiverRegistry.ACTION_REFRESH.equals(intent.getAction())) {
			statusChanged = true;
		}
		if (statusChanged && fragment.receiverReady) {
			fragment.receiverReady = false;
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.updateRedDot();
			fragment.receiverReady = true;
		}
	}
}
