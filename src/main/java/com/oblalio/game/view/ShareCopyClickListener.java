/*
 * On a tap, puts the share view's current link on the clipboard and shows a copy-success toast,
 * both through the view's context.
 */
package com.oblalio.game.view;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

/**
 * Copies the page link.
 */
final class ShareCopyClickListener implements View.OnClickListener {

    final FullVideoSharelView view;

    ShareCopyClickListener(FullVideoSharelView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // shareUrl is read at tap time, so whatever link the view holds when it is tapped is what
        // gets copied.
        CommonUtils.copyToClipboard(view.getContext(), view.shareUrl);
        ToastDialogs.showToast(view.getContext(), view.getContext().getString(R.string.copy_success));
    }
}
