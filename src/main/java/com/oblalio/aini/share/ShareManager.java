package com.oblalio.aini.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.oblalio.aini.oauth.WeChatAuth;
import com.oblalio.aini.oauth.model.OAuthProfile;
import com.oblalio.game.view.FullVideoSharelView;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * Shares a link: the share panel (WeChat session and timeline, QQ, Qzone, copy) in a dialog at
 * the bottom of the screen, and the single targets the panel's buttons use.
 */
public final class ShareManager {

    private static ShareManager instance;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Shows the share panel for a page.
     */
    public void share(Activity activity, String url, String imageUrl, String title, String desc,
            String id, String source) {
        // A missing or finishing activity gets no panel, since the dialog could not be shown on
        // it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The page is packed into the profile as the panel expects: url as userId, imageUrl as
        // avatarUrl, title as accessToken, desc as nickname, id as signature.
        OAuthProfile payload = new OAuthProfile();
        payload.setUserId(url);
        payload.setAvatarUrl(imageUrl);
        payload.setAccessToken(title);
        payload.setNickname(desc);
        payload.setSignature(id);
        FullVideoSharelView panel = new FullVideoSharelView(activity);
        panel.setShareInfo(activity, payload);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrapped height, anchored to the bottom, so the panel shows as a
            // bottom sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * A web page card to a WeChat chat, or to the timeline.
     */
    public void shareToWeChat(Context context, boolean timeline, String url, String imageUrl,
            String title, String desc) {
        // WeChatAuth receives !timeline, so true means a chat, and the url goes last.
        WeChatAuth.shareToWeChat(context, !timeline, imageUrl, title, desc, url);
    }

    /**
     * The title and link as text to QQ, or to Qzone, through the installed app.
     */
    public void shareToQQ(Context context, boolean qzone, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        intent.setPackage(qzone ? "com.qzone" : "com.tencent.mobileqq");
        if (!(context instanceof Activity)) {
            // A context that is not an activity can start an activity only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When the app is not installed, nothing resolves and a failure toast shows instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastDialogs.showToast(context, context.getString(R.string.share_result_failure));
        }
    }
}
