package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;

/**
 * Opens the image viewer for the grid images, starting at the tapped index.
 */
final class SudokuImageClickListener implements View.OnClickListener {

	final ShowImageViewSudoku owner;

	/** Index of the clicked image */
	private final int position;

	/**
	 * <p>
	 * Constructor for SudokuImageClickListener.
	 * </p>
	 * 
	 * @param showImageViewSudoku a {@link com.oblalio.message.reply.view.ShowImageViewSudoku} object.
	 * @param index a int.
	 */
	SudokuImageClickListener (final ShowImageViewSudoku showImageViewSudoku, final int index) {
		owner = showImageViewSudoku;
		position = index;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		// launcher image scan
		final ScanRequest request = new ScanRequest(UserInfo.getCurrentUserId(owner.context),
			owner.urlList, owner.resolvedPaths, ScanSource.SCAN_PIC_FROM_NORMAL, position,
			owner.sourceId);
		// messageId is what the viewer receives as the source tag.
		request.setSourceTag(owner.messageId);

		ChatLauncher.openScan(owner.activity, request);

	}

}
