/*
 * Opens the settings video item by its video id through ChatLauncher, then reports its report id
 * through ReceiverRegistry, using the holder's context for both.
 */
package com.oblalio.game.download2;

import android.view.View;

import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

final class ShareClickListener implements View.OnClickListener {
	
	final RelatedItemHolder holder;
	GameVideoInfo settingItem;

	public ShareClickListener(RelatedItemHolder rVar, GameVideoInfo settingItem) {
		this.holder = rVar;
		this.settingItem = settingItem;
	}

	@Override
	public final void onClick(View v) {
		ChatLauncher.launch(holder.context, settingItem.getVideoId(), 0);
		ReceiverRegistry.report(holder.context, settingItem.getReportId());
	}
}
