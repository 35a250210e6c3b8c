/*
 * On a click, hands the activity, its avatar image, the shared downloadButtonInfo and
 * DOWNLOAD_SOURCE to DownloadButtonHelper.onButtonClick to act on the game's download button.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.message.manager.SingleClickListener;

final class GameDownloadClickListener extends SingleClickListener {

	final GroupActivity activity;

	GameDownloadClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
        DownloadButtonHelper.onButtonClick(activity, activity.avatarImage, activity.downloadButtonInfo, DownloadButtonHelper.DOWNLOAD_SOURCE);
	}
}
