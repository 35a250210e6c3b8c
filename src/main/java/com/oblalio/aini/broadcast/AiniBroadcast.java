package com.oblalio.aini.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.oblalio.aini.LoginActivity;
import com.oblalio.aini.oauth.WeChatAuth;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * Sign-in results between the screens. A screen registers for the actions it waits for:
 * "…aini_wechat" (WeChat granted a code: the token is fetched and the WeChat login carried on),
 * "…aini_finish" (a login ended) and "…aini_band" (an account was bound), which close the screen.
 */
public class AiniBroadcast extends BroadcastReceiver {
    /**
     * The senders use these exact strings. A changed string cuts the link without any error.
     */
    public static final String ACTION_WECHAT = "com.oblalio.group.dd.weme_receiver_action_aini_wechat";
    public static final String ACTION_FINISH = "com.oblalio.group.dd.weme_receiver_action_aini_finish";
    public static final String ACTION_BAND = "com.oblalio.group.dd.weme_receiver_action_aini_band";

    final Activity owner;

    public AiniBroadcast(Activity owner) {
        this.owner = owner;
    }

    public static void sendBroadcast(Context context, Intent intent, String action) {
        intent.setAction(action);
        // Bound to this package, so only this app's receivers get it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * activity registers the receiver; owner is the screen it finishes or continues the sign-in
     * on. The caller must unregister on the same activity.
     */
    public static AiniBroadcast register(Activity activity, String[] actions, Activity owner) {
        AiniBroadcast receiver = new AiniBroadcast(owner);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED exists from Android 13 on. With it, only this app's broadcasts
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void unregister(Activity activity, AiniBroadcast receiver) {
        if (receiver != null) {
            // Unregistering a receiver twice, or one never registered, throws
            // IllegalArgumentException. It is only logged so onDestroy can go on.
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any result other than 0 is ignored without feedback, including a missing extra, which
        // reads as -1.
        if (ACTION_WECHAT.equals(action)) {
            // errCode 0: the user granted the sign-in and the code comes with it.
            if (intent.getIntExtra("oauth_result", -1) == 0) {
                WeChatAuth.requestAccessToken(owner, intent.getStringExtra("oauth_code"), new TokenCallback(owner));
            }
        } else if (ACTION_FINISH.equals(action) || ACTION_BAND.equals(action)) {
            // Finish and bind both close the owner. The check keeps a repeated broadcast from
            // finishing it twice.
            if (!owner.isFinishing()) {
                owner.finish();
            }
        }
    }

    /** With the token stored, the WeChat profile is read and the user signed in to the server. */
    static final class TokenCallback implements ResultCallback {
        final Activity owner;

        TokenCallback(Activity owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Object result) {
            // Both branches post to the UI thread before touching the screen.
            owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Login type 1 when the owner is the sign-in screen, 0 for any other owner,
                    // such as the splash.
                    WeChatAuth.login(owner, owner instanceof LoginActivity ? 1 : 0, null, null);
                }
            });
        }

        @Override
        public void onFailure(Object result) {
            owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastDialogs.showIconToast(owner, 0, owner.getString(R.string.login_oauth_error_hint));
                }
            });
        }
    }
}
