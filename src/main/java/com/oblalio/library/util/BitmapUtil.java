package com.oblalio.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblalio.message.manager.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers: sampled decoding, JPEG saving and recycling.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes the file with the smallest power-of-two sample size that brings its longer side to
     * maxSize pixels or less; null when it cannot be read or memory runs out.
     */
    public static Bitmap decodeFile(String path, int maxSize, int densityDpi) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            // A missing or undecodable file leaves the dimensions at -1 or 0 and is refused here.
            if (longSide <= 0) {
                return null;
            }
            int sampleSize = 1;
            // Example: a 4000 px side with maxSize 1024 tries 1 (4000) and 2 (2000), then stops at
            // 4 (1000).
            while (longSide / sampleSize > maxSize) {
                sampleSize *= 2;
            }
            // Fresh options, so inJustDecodeBounds from the first pass does not carry over.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // Equal densities keep the decoder from scaling the bitmap again.
            options.inDensity = densityDpi;
            options.inTargetDensity = densityDpi;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int readPictureDegree(String path) {
        return ImageUtils.getExifRotation(path);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes the bitmap as JPEG to filePath; returns the path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String filePath, int quality) {
        if (bitmap == null || filePath == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            // A bare file name has no parent, so no directory is made. A failed mkdirs surfaces at
            // FileOutputStream.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // When compress returns false the result is null, though the file may already have
            // been created.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? filePath : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally, so the stream is released on both the return and the exception
            // path.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap as a new JPEG file in dir and returns its path, or null.
     */
    public static String save(Bitmap bitmap, String dir, int quality) {
        if (dir == null) {
            return null;
        }
        // The name is the current time in ms, so two saves to one dir within the same ms write the
        // same file.
        return saveBitmap(bitmap, new File(dir, System.currentTimeMillis() + ".jpg").getPath(), quality);
    }
}
