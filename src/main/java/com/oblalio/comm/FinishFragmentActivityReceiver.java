/*
 * Handles both actions registered by BaseFragmentActivity. The finish action works as in
 * FinishActivityReceiver but posts on BaseFragmentActivity.handler. The game package action starts
 * a GameApi check.
 */
package com.oblalio.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.game.api.GameApi;

final class FinishFragmentActivityReceiver extends BroadcastReceiver {
	
	final BaseFragmentActivity activity;
	
	FinishFragmentActivityReceiver(BaseFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
			if(!intent.getBooleanExtra("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY_DELAYED", false)) {
				activity.finish();
			} else {
				BaseFragmentActivity.handler.postDelayed(new FinishFragmentActivityTask(this), 100l);
			}
		} else if("action_open_game_commit_package".equals(intent.getAction())) {
			// Drops the request while an earlier check is pending; only GamePackageCallback clears
			// the flag.
			if(activity.gamePackageOpening) {
				return;
			}
			String packageName = intent.getStringExtra("gamepackage");
			if(TextUtils.isEmpty(packageName)) {
				return;
			}
			// Set before the call, so a second broadcast arriving during the check is ignored.
			activity.gamePackageOpening = true;
			GameApi.checkApkGame(context, packageName, new GamePackageCallback(this));
		}
	}
	
}
