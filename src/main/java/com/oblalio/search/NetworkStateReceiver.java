/*
 * Receiver for SearchMoreActivity that handles two kinds of broadcast. Connectivity change,
 * user-present and screen-on broadcasts show or hide networkErrorLinear according to current
 * connectivity. A ReceiverRegistry.ACTION_CONTENT broadcast has its HTML "content" extra turned
 * into plain text, cut to 30 characters and passed to loadHotWords.
 */
package com.oblalio.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.settings.floatdialog.ReceiverRegistry;

final class NetworkStateReceiver extends BroadcastReceiver {
    final SearchMoreActivity moreActivity;

    NetworkStateReceiver(SearchMoreActivity activity) {
        this.moreActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String str;
        // Unlocking or switching on the screen also rechecks the network, so the error banner is
        // corrected when the device wakes.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) || "android.intent.action.USER_PRESENT".equals(intent.getAction()) || "android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            AppLog.logInfo("NETWORKCHANGE", "", Thread.currentThread().getName());
            if (CommUtils.isNetworkConnected(context)) {
                moreActivity.networkErrorLinear.setVisibility(View.GONE);
            } else {
                moreActivity.networkErrorLinear.setVisibility(View.VISIBLE);
            }
        } else if (ReceiverRegistry.ACTION_CONTENT.equals(intent.getAction())) {
            // Html.fromHtml removes the markup first, so the length limit counts only visible
            // characters.
            String content = Html.fromHtml(intent.getStringExtra("content")).toString();
            // For example, a 45-character text keeps its first 30 characters, while text of 30 or
            // fewer passes unchanged.
            if (content.length() > 30) {
                str = content.substring(0, 30);
            } else {
                str = content;
            }
            moreActivity.loadHotWords(str);
        }
    }
}
