package com.oblalio.message.model;

/**
 * Where the picture viewer was opened from.
 */
public enum ScanSource {
	/**
	 * PhotoPreviewActivity uses name() as previewSource, so renaming a constant changes that
	 * value.
	 */
	SCAN_PIC_FROM_NORMAL,
	SCAN_PIC_FROM_THUMBNAIL,
	SCAN_USER_BIG_HEAD_PIC
}
