package com.oblalio.message.common;

/**
 * Actions of a video's info header.
 */
public interface VideoInfoCallback {

	/**
	 * Play the video the header shows.
	 */
	void onPlayVideo();
}
