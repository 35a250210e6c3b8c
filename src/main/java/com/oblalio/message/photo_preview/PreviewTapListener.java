package com.oblalio.message.photo_preview;

/**
 * Told when a PhotoView gets a single tap.
 */
public interface PreviewTapListener {

	/**
	 * Fires on a confirmed single tap, so never on the first tap of a double tap.
	 */
	void onTap();
}
