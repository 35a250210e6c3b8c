package com.oblalio.settings.floatdialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblalio.home.fragment.GameFilterFragment;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.settings.NotifyActivity;
import com.oblalio.settings.SettingFragment;
import com.oblalio.settings.listing.SpecialFragment;
import com.oblalio.settings.special.bean.SpecialItem;
import com.oblalio.settings.update.FeedbackActivity;
import com.oblalio.settings.userinfo.UpUserActivity;

import java.io.Serializable;

/**
 * Opens the settings, feedback, notification, topic, profile and channel screens.
 */
public final class SettingsNavigator {

    /**
     * Opens the settings page; type names the entry that opened it.
     */
    public static void open(Activity activity, String type) {
        // The type travels as the "type" argument of SettingFragment.
        Bundle args = new Bundle();
        args.putString("type", type);
        openFragment(activity, SettingFragment.class.getName(), args);
    }

    /**
     * Opens the same page as open, with the same type argument.
     */
    public static void openPage(Activity activity, String type) {
        open(activity, type);
    }

    public static void openFeedback(Activity activity, String type) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // The type goes to FeedbackActivity as its "type" extra.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Opens the collection list (3600/3609, the collected games with their videos).
     */
    public static void openCollection(Activity activity) {
        // An empty Bundle rather than none, so the args extra is always present.
        openFragment(activity, GameFilterFragment.class.getName(), new Bundle());
    }

    public static void openNotify(Activity activity) {
        activity.startActivity(new Intent(activity, NotifyActivity.class));
    }

    /**
     * Opens the home page of an uploader. userInfo, when given, is shown until the page has
     * loaded its own.
     */
    public static void openUserHome(Activity activity, String userId, Serializable userInfo, String from) {
        Intent intent = new Intent(activity, UpUserActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("fromActivityName", from);
        // The extra is only added when given, so without user info it is absent rather than null.
        if (userInfo != null) {
            intent.putExtra("userInfoBean", userInfo);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the page of a followed user from the follows list.
     */
    public static void openLabelDetail(Activity activity, String userId, Object user, String from) {
        // Only a Serializable user can go into an Intent extra. Any other object is dropped and
        // the page loads the user on its own.
        openUserHome(activity, userId, user instanceof Serializable ? (Serializable) user : null, from);
    }

    public static void openSpecialItem(Activity activity, SpecialItem item) {
        Bundle args = new Bundle();
        args.putString("special_id", item.getSpecialId());
        args.putString("type", item.getType());
        openFragment(activity, SpecialFragment.class.getName(), args);
    }

    /**
     * Opens the topic page of a special id.
     */
    public static void openItem(Activity activity, String specialId) {
        SpecialItem item = new SpecialItem();
        item.setSpecialId(specialId);
        // A topic opened by id alone always gets the type "1".
        item.setType("1");
        openSpecialItem(activity, item);
    }

    public static void openLink(Activity activity, String url) {
        // The calling activity's class name is passed as the source of the link.
        ChatLauncher.openUrl(activity, url, activity.getClass().getName());
    }

    /**
     * Opens the channel that a channel card points at.
     */
    public static void openChannel(Activity activity, String messageUuid, String channelId, String gameId, boolean fromList) {
        ChatLauncher.openGroup(activity, channelId);
    }

    /**
     * Every fragment screen here runs in FragmentHostActivity. The fragment is named by its class
     * name and gets its arguments as a second extra.
     */
    private static void openFragment(Activity activity, String fragment, Bundle args) {
        Intent intent = new Intent(activity, FragmentHostActivity.class);
        intent.putExtra(FragmentHostActivity.EXTRA_FRAGMENT, fragment);
        intent.putExtra(FragmentHostActivity.EXTRA_ARGS, args);
        activity.startActivity(intent);
    }
}
