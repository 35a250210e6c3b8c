package com.oblalio.message.reply.view;

import android.app.Activity;
import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;

/**
 * Opens the preview for the selected images, starting at the tapped index.
 */
final class ThumbPreviewClickListener implements View.OnClickListener {

	final SelectPicsThumbView owner;

	/** Index of the clicked image */
	private final int position;

	/**
	 * <p>
	 * Constructor for ThumbPreviewClickListener.
	 * </p>
	 * 
	 * @param selectPicsThumbView a {@link com.oblalio.message.reply.view.SelectPicsThumbView} object.
	 * @param index a int.
	 */
	ThumbPreviewClickListener (final SelectPicsThumbView selectPicsThumbView, final int index) {
		owner = selectPicsThumbView;
		position = index;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		// launcher thumb preview loop
		final ScanRequest request = new ScanRequest(UserInfo.getCurrentUserId(owner.context),
			owner.selectedPaths, ScanSource.SCAN_PIC_FROM_THUMBNAIL, false, position, "");
		// sourceTag travels as the extra, not as the source tag, in this request.
		request.setExtra(owner.sourceTag);
		ChatLauncher.openScanPreview((Activity) owner.context, request);

	}

}
