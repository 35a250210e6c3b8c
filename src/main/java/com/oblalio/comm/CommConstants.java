package com.oblalio.comm;

/**
 * Shared constants: the statistics placeholder and the share page of a video.
 */
public final class CommConstants {

	public static final String DEFAULT_VALUE = AppConfig.CHANNEL_NAME;

	/**
	 * Same value as DEFAULT_VALUE; both read AppConfig.CHANNEL_NAME.
	 */
	public static final String EMPTY_VALUE = AppConfig.CHANNEL_NAME;

	/** share page of a video; the video id is appended */
	public static final String SHARE_URL = AppConfig.FAIRGROUND_VIDEO_URL;
}
