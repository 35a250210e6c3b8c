/*
 * Hides the blank view whenever the album popup closes, reversing the VISIBLE state that
 * showFolderPopup sets.
 */
package com.oblalio.message.picselector;

import android.view.View;
import android.widget.PopupWindow;

final class FolderDismissListener implements PopupWindow.OnDismissListener {
    final SelectPicActivity activity;

    FolderDismissListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
    	this.activity.blankView.setVisibility(View.GONE);
    }
}
