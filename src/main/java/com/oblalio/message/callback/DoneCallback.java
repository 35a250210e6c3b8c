package com.oblalio.message.callback;

import android.app.Activity;

import com.oblalio.group.dd.R;
import com.oblalio.view.LoadingDialog;

/**
 * The loading dialog shown while a request of a screen is running.
 */
public final class DoneCallback {
    private DoneCallback() {
    }

    /** Creates the dialog, shows it and hands it back for release when the answer comes. */
    public static LoadingDialog createLoadingDialog(Activity activity) {
        // This shows a dialog, so it must be called on the main thread. The caller must release
        // the dialog, as MessageActionCallback does.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show(activity.getString(R.string.loading_loading));
        return dialog;
    }
}
