package com.oblalio.aini.notify;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the screens that wait for a sign-in that one has happened. They listen under two names of
 * the same event.
 */
public final class LoginBroadcastSender {
    /**
     * The receivers register these strings exactly as written, so they must stay character for
     * character.
     */
    static final String ACTION_LOGIN_SUCCESS = "com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST";
    static final String ACTION_LOGIN_SUCCESS_RECEIVER = "com.oblalio.group.dd.weme_receiver_action_login_success";

    private LoginBroadcastSender() {
    }

    public static void sendLoginSuccessBroadcast(Context context) {
        // Both actions go out each time, so listeners of either name hear of the sign-in.
        context.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
        context.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS_RECEIVER));
    }
}
