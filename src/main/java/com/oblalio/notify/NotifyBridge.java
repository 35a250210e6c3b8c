package com.oblalio.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalio.comm.util.AppNavigator;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.pay.launcher.PayLauncher;

/**
 * Opened by a tapped system notification: notices about a video or its comments (1000 to 1005)
 * open the video, whose comments are on its page; a coin notice (1006) opens the wallet. Without a
 * video the home screen opens. It closes itself.
 */
public class NotifyBridge extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String notifyType = intent.getStringExtra("notifyType");
        String videoId = intent.getStringExtra("videoId");
        // A coin notice takes priority even when a videoId is present.
        if ("1006".equals(notifyType)) {
            PayLauncher.start(this);
        } else if (!TextUtils.isEmpty(videoId)) {
            // enter_type is 0 when the extra is missing.
            ChatLauncher.startVideoDetail(this, videoId, intent.getIntExtra("enter_type", 0));
        } else {
            AppNavigator.openHome(this);
        }
        // Runs in every branch, so the bridge leaves no screen of its own behind.
        finish();
    }
}
