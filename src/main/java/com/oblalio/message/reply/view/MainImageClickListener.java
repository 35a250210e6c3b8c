package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;

/**
 * Opens the image viewer for the main images, starting at the tapped index.
 */
final class MainImageClickListener implements View.OnClickListener {

	final ShowImageViewForMain owner;

	/** Index of the clicked image */
	private final int position;

	/**
	 * <p>
	 * Constructor for MainImageClickListener.
	 * </p>
	 * 
	 * @param showImageViewForMain a {@link com.oblalio.message.reply.view.ShowImageViewForMain} object.
	 * @param index a int.
	 */
	MainImageClickListener (final ShowImageViewForMain showImageViewForMain, final int index) {
		owner = showImageViewForMain;
		position = index;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		// launcher image scan
		final ScanRequest request = new ScanRequest(UserInfo.getCurrentUserId(owner.context),
			owner.urlList, owner.loadedUrls, ScanSource.SCAN_PIC_FROM_NORMAL, position,
			owner.sourceTag);
		// replyId is what the viewer receives as the source tag; checkedIndexes rides as the
		// extra.
		request.setSourceTag(owner.replyId);
		request.setExtra(owner.checkedIndexes);

		ChatLauncher.openScan(owner.activity, request);
	}

}
