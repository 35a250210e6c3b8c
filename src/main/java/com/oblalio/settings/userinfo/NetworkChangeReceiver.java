/*
 * Reacts to two broadcasts. On a connectivity change it reloads the user info only when both page
 * lists are null or empty, for example a null first list and an empty second list. After the
 * login-success action it replays a click on the pending view, if one was kept.
 */
package com.oblalio.settings.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
	 * 接受监听网络的广播
	 */
	final class NetworkChangeReceiver extends BroadcastReceiver {

		final UpUserActivity activity;

		NetworkChangeReceiver(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if( ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ) {
				int firstSize = 0;
				if( activity.firstPageList != null )
					firstSize = activity.firstPageList.size();

				int secondSize = 0;
				if( activity.secondPageList != null )
					secondSize = activity.secondPageList.size();

				if( firstSize == 0 && secondSize == 0 )
					UpUserActivity.reloadUserInfo(activity);
			}
			else if( "com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST".equals(intent.getAction()) ) {
				if( activity.pendingView != null ) {
					activity.pendingView.performClick();
				}
			}
		}
	}
