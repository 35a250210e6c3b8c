/*
 * Forwards the messages posted by GameBannerActivity.webviewShow to the activity:
 * WEB_LOAD_SUCCESS_WHAT reveals the page and CHANGE_TITILE updates the title.
 */
package com.oblalio.channel.game;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityHandler extends Handler {
    /**
     * Held weakly, so messages still queued do not keep a closed activity alive.
     */
    private final WeakReference mActivity;

    public ActivityHandler(GameBannerActivity activity) {
        this.mActivity = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive after the activity was collected or began finishing are dropped.
        GameBannerActivity activity = (GameBannerActivity) this.mActivity.get();
        if (activity != null) {
            if (activity == null || !activity.isFinishing()) {
                if (message.what == GameBannerActivity.WEB_LOAD_SUCCESS_WHAT) {
                    activity.webviewLoadSuccess();
                } else if (message.what == GameBannerActivity.CHANGE_TITILE) {
                    activity.changTitle();
                }
            }
        }
    }
}
