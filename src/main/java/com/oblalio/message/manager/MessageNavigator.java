package com.oblalio.message.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblalio.settings.UserInfoActivity;

/**
 * Opens the screens that a message leads to: its channel, or the profile of its author.
 */
public final class MessageNavigator {

    /**
     * args is the id of the channel the message was posted in.
     */
    public static void open(Activity activity, String args) {
        // Opens the channel page by its id.
        ChatLauncher.openGroup(activity, args);
    }

    public static void openUser(Context context, String userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        // Contexts that are not an Activity need FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
