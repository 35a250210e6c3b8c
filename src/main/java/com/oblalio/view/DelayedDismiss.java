/*
 * Posted with a delay to close a dialog if it is still showing, and any exception from dismissing
 * is printed. When the context is a GroupActivity and its static sDestroyed flag is set, it leaves
 * the dialog alone and clears that flag instead, so each set flag skips one dismissal.
 */
package com.oblalio.view;

import android.app.Dialog;
import android.content.Context;

import com.oblalio.group.GroupActivity;

final class DelayedDismiss implements Runnable {
    private final Dialog dialog;
    private final Context context;

    DelayedDismiss(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (context instanceof GroupActivity && GroupActivity.sDestroyed) {
            GroupActivity.sDestroyed=false;
        } else {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
