/*
 * Reacts to broadcasts for the video screen. Connectivity changes, unlock and screen-on start a
 * details load only when the network is up, no details are held and no load is running. The app's
 * login-success broadcast refreshes both fragments and the barrage, and other actions are ignored.
 */
package com.oblalio.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.CommUtils;

final class VideoNetworkReceiver extends BroadcastReceiver
{
  final VideoDetailActivity activity;

  VideoNetworkReceiver(VideoDetailActivity paramVideoDetailActivity)
  {
    super();
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (("android.net.conn.CONNECTIVITY_CHANGE".equals(paramIntent.getAction())) || ("android.intent.action.USER_PRESENT".equals(paramIntent.getAction())) || ("android.intent.action.SCREEN_ON".equals(paramIntent.getAction())))
    {
      AppLog.logInfo("NETWORKCHANGE", "", Thread.currentThread().getName());
      // The isLoadingData check keeps a load already in progress from being started again.
      if ((CommUtils.isNetworkConnected(paramContext)) && (this.activity.videoInfo == null) && (!this.activity.isLoadingData))
        this.activity.loadVideoInfo();
    }
    else if ("com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST".equals(paramIntent.getAction()))
    {
      if (this.activity.infoFragment != null)
        this.activity.infoFragment.refresh();
      if (this.activity.commentFragment != null)
        this.activity.commentFragment.refresh();
      this.activity.refreshBarrage();
    }
  }
}
