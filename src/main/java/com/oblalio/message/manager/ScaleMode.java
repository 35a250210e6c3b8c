package com.oblalio.message.manager;

/**
 * How BitmapUtils.cropBitmap fits a bitmap into its target size.
 */
public enum ScaleMode {
	/** Scale to cover the target, then cut the overflow evenly from both sides. */
	CROP
}
