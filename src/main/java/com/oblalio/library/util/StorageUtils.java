package com.oblalio.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: on external storage under /weme (cache, log, crash, temp images), and the
 * install packages there or in the app's own files folder.
 */
public final class StorageUtils {

    /**
     * The leading slash lets this be appended directly to the storage root path.
     */
    private static final String APP_DIR = "/weme";

    private static final String INSTALL_DIR = "install";

    private StorageUtils() {
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage root.
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The app folder relative to the storage root.
     */
    public static String getAppDir() {
        return APP_DIR;
    }

    /**
     * The image cache folder relative to the storage root.
     */
    public static String getCacheDirName() {
        // The folder is only named here, not created.
        return APP_DIR + "/cache/images";
    }

    public static String getCacheDir() {
        return dir(getStoragePath() + APP_DIR + "/cache");
    }

    public static String getCachePath() {
        return getCacheDir() + File.separator;
    }

    public static String getLogDir() {
        return dir(getStoragePath() + APP_DIR + "/log");
    }

    public static String getLogDirectory() {
        return getLogDir() + File.separator;
    }

    public static String getCrashDirectory() {
        return dir(getStoragePath() + APP_DIR + "/crash") + File.separator;
    }

    /**
     * The app folder on external storage or in the app's files folder, with a trailing separator;
     * "" when external storage is asked for and not mounted.
     */
    public static String getBasePath(Context context, boolean external) {
        if (external) {
            // A "" result means external storage is not mounted; nothing is created.
            return isStorageAvailable() ? dir(getStoragePath() + APP_DIR) + File.separator : "";
        }
        return dir(context.getFilesDir().getPath() + APP_DIR) + File.separator;
    }

    public static String getInstallDirName() {
        return INSTALL_DIR;
    }

    public static String getInstallPath(Context context, boolean external) {
        String base = getBasePath(context, external);
        // Keeps the "" result instead of returning the relative path "install".
        return base.length() == 0 ? "" : dir(base + INSTALL_DIR);
    }

    public static String getTempPath() {
        // The name has millisecond resolution, so two calls in the same millisecond give the same
        // path.
        return dir(getStoragePath() + APP_DIR + "/temp") + File.separator + "temp_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getTempImagePath() {
        return dir(getStoragePath() + APP_DIR + "/temp") + File.separator + "crop_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * A new file path in the image folder.
     */
    public static String createImagePath() {
        // The nanoTime remainder separates calls made in the same millisecond, e.g.
        // "12345_678.jpg".
        return dir(getStoragePath() + APP_DIR + "/images") + File.separator + System.currentTimeMillis() + "_" + System.nanoTime() % 1000000 + ".jpg";
    }

    public static String newImagePath() {
        return createImagePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A directory or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The result
     * reports only the top file.
     */
    public static boolean deleteFileRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileRecursive(child);
            }
        }
        return file.delete();
    }

    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored; the path is returned even if creating the folder
            // failed.
            dir.mkdirs();
        }
        return path;
    }
}
