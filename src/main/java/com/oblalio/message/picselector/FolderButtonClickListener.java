/*
 * Toggles the album popup from the title button: a showing popup is dismissed; otherwise
 * SelectPicActivity builds it if needed and shows it below the title area.
 */
package com.oblalio.message.picselector;

import android.view.View;

final class FolderButtonClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    FolderButtonClickListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
		if ((this.activity.folderPopup != null) && (this.activity.folderPopup.isShowing())) {
			this.activity.folderPopup.dismiss();
		} else {
			SelectPicActivity.showFolderPopup(this.activity);
		}
    }
}
