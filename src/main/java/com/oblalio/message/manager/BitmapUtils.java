package com.oblalio.message.manager;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the message screens.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** The bitmap scaled to cover width x height and cut to that size around its centre. */
	public static Bitmap cropBitmap(Bitmap source, int width, int height, ScaleMode mode) {
		// A null source or a size of zero or less gives back the source itself, uncropped.
		if (source == null || width <= 0 || height <= 0) {
			return source;
		}
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		// The larger scale covers both sides; max() guards against rounding one pixel short.
		// Example: 100x50 to 40x40 gives scale 0.8, scaled 80x40, cropped from x 20.
		int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
		int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
		return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
	}
}
