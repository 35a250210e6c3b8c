/*
 * Handles a tap on the header's download button: when the header is bound to a game, it reloads
 * that game's DownloadInfo and hands the button holder to DownloadButtonHelper, tagged as a
 * download-source click.
 */
package com.oblalio.game.download2;

import android.view.View;

import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.message.manager.SingleClickListener;

/**
 * The header's download button: launch, download, pause, resume or install the game.
 */
final class HeaderDownloadClickListener extends SingleClickListener {

	final GameHeaderView owner;

	HeaderDownloadClickListener(GameHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSingleClick(View view) {
		if (owner.buttonHolder != null) {
			// The info is read again at tap time, so the helper acts on the current download state
			// rather than the one stored at the last refresh.
			owner.buttonHolder.info = owner.buttonHolder.manager.getDownloadInfo(owner.buttonHolder.gameId);
			DownloadButtonHelper.onButtonClick(owner.activity, owner.iconView, owner.buttonHolder,
					DownloadButtonHelper.DOWNLOAD_SOURCE);
		}
	}
}
