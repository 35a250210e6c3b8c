package com.oblalio.settings.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Size of the storage that offline videos are saved to: the external storage when mounted, else
 * the internal data partition.
 */
public final class StorageUtil {

	private static File storageDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return Environment.getDataDirectory();
	}

	public static long getTotalSize() {
		try {
			// StatFs throws IllegalArgumentException for a path it cannot read, and then both
			// sizes report 0.
			StatFs stat = new StatFs(storageDir().getPath());
			// Long getters keep large storage from overflowing; block count times block size gives
			// bytes.
			return stat.getBlockCountLong() * stat.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0L;
		}
	}

	public static long getAvailableSize() {
		try {
			StatFs stat = new StatFs(storageDir().getPath());
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0L;
		}
	}

	/**
	 * Bytes as gigabytes from 1G up, else as megabytes, with one decimal: "12.5G", "300.0M".
	 */
	public static String formatSize(long bytes) {
		// Example: 1610612736 bytes is 1536 MB, shown as "1.5G"; 314572800 bytes shows "300.0M".
		// Locale.US keeps the decimal point a dot.
		float megabytes = bytes / 1024f / 1024f;
		if (megabytes >= 1024f) {
			return String.format(Locale.US, "%.1fG", megabytes / 1024f);
		}
		return String.format(Locale.US, "%.1fM", megabytes);
	}
}
