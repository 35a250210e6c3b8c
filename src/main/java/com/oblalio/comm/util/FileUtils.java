/*
 * Helpers for file-system sizing and cleanup, free-space checks, size formatting, and launching or
 * detecting installed packages. The sizing methods walk directories recursively and sum byte
 * counts; they catch exceptions and return whatever was summed before the failure. The free-space
 * methods multiply StatFs available blocks by block size. clearCrashAndCacheDirs combines the
 * local recursive delete with FileUtils2 to remove several app directories supplied by
 * StorageUtils, and the package helpers go through PackageManager.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class FileUtils {

    private static List pathList = new ArrayList();

    // True for any existing file or directory.
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists() || file.isDirectory();
    }

    // Children are deleted first because File.delete removes only empty directories. A null
    // listing from an I/O error is treated like an empty directory, and the delete is simply
    // attempted.
    private static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list == null || list.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < list.length; i++) {
                deleteRecursively(list[i]);
            }
            file.delete();
        }
    }

    // listFiles returns null for a plain file or an unreadable directory. The resulting exception
    // is caught, so that entry adds 0 and the caller keeps summing its siblings.
    public static long getDirectorySize(File file) {
        long bytes = 0;
        try {
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    bytes = bytes + getDirectorySize(flist[i]);
                } else {
                    bytes = bytes + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    // Top-level files are measured with FileInputStream.available rather than File.length, while
    // subdirectories go through getDirectorySize. A non-directory argument returns 0.
    public static long getDirectoryBytes(File file) {
        long bytes = 0;
        try {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    File chlidFile = new File(file, children[i]);
                    if (chlidFile.isDirectory()) {
                        bytes = bytes + getDirectorySize(chlidFile);
                    } else {
                        long fileBytes = 0;
                        if (chlidFile.exists()) {
                            FileInputStream fis = new FileInputStream(chlidFile);
                            fileBytes = fis.available();
                            fis.close();
                        }
                        bytes = bytes + fileBytes;
                    }
                }
            }
        } catch (Exception e) {
            // An exception on one child stops the loop, and the method returns the bytes counted
            // before it.
            e.printStackTrace();
        }
        return bytes;
    }

    // Returns only the number, with no unit label, expressed in the first of KB, MB, GB or TB
    // whose value is under 1, or else in PB, rounded half up to two decimals. bytes / 1024 is
    // integer division, so 1536 bytes gives 1.00. 3221225472 bytes gives 3072 MB and then 3 GB, so
    // the result is 3.00.
    public static String formatFileSize(long bytes) {
        double kiloBytes = bytes / 1024;
        // Mb
        double megaBytes = kiloBytes / 1024;
        if (megaBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloBytes));
            String format = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return format + "";
        }
        // G
        double gigaBytes = megaBytes / 1024;
        if (gigaBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaBytes));
            String format = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return format + "";
        }
        // T
        double teraBytes = gigaBytes / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaBytes));
            String format = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return format + "";
        }
        // P
        double petaBytes = teraBytes / 1024;
        // This last case builds the BigDecimal from the raw double rather than its string form, so
        // the exact binary value is what gets rounded.
        BigDecimal result4 = new BigDecimal(petaBytes);
        String format = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return format + "";
    }

    public static long getAvailableStorageBytes() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // return bytes
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getInstallPackageFreeSpace(Context context) {
        String path = "";
        // With no saved install position, the StorageUtils path for true is tried first and the
        // path for false is the fallback. A saved position always uses the path for false.
        if ("".equals(PrefUtil.getString(context, "installation_pack_position"))) {
            path = StorageUtils.getInstallPath(context, true);
            if (TextUtils.isEmpty(path)) {
                path = StorageUtils.getInstallPath(context, false);
            }
        } else {
            path = StorageUtils.getInstallPath(context, false);
        }
        long freeSpace = 0;

        if (!TextUtils.isEmpty(path)) {
            // Cuts the path at the last separator followed by the install directory name, so
            // StatFs measures the volume holding that directory's parent.
            path = path.substring(0, path.lastIndexOf(File.separator + StorageUtils.getInstallDirName()));
            StatFs statfs = new StatFs(path);
            long nBlocSize = statfs.getBlockSize();
            long nAvailableBlocks = statfs.getAvailableBlocks();
            freeSpace = nAvailableBlocks * nBlocSize;
        }
        return freeSpace;
    }

    // Deletes four locations in order, and an exception in any step skips the rest. The app
    // directory is checked both as StorageUtils returns it and with the external storage path
    // prefixed.
    public static void clearCrashAndCacheDirs() {
        String path = Environment.getExternalStorageDirectory().getPath();
        try {
            String oldCrashDir = StorageUtils.getAppDir() + "/CrashInfos";
            if (fileExists(oldCrashDir)) {
                FileUtils2.deleteRecursive(new File(oldCrashDir), false);
            }
            String crashDir = path + StorageUtils.getAppDir();
            if (fileExists(crashDir)) {
                File file = new File(crashDir);
                deleteRecursively(file);
            }
            String cacheDir = StorageUtils.getCacheDir();
            if (fileExists(cacheDir)) {
                FileUtils2.deleteRecursive(new File(cacheDir), false);
            }
            String logDir = StorageUtils.getLogDir();
            if (fileExists(logDir)) {
                FileUtils2.deleteRecursive(new File(logDir), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchGameApp(Context context, String gamepackage) {
        try {
            Intent intent = new Intent();
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher activity. The
            // resulting exception is caught, so nothing starts and no broadcast is sent.
            intent = packageManager.getLaunchIntentForPackage(gamepackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            //记录
            Intent receiverIntent = new Intent("action_open_game_commit_package").putExtra("gamepackage", gamepackage);
            // The broadcast is sent only after startActivity returns without throwing.
            context.sendBroadcast(receiverIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;

        if (!TextUtils.isEmpty(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed with their data
                // kept. An empty name returns false without any lookup.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }

        return installed;
    }

    /**
     * google市场是否可用
     */
    public static boolean isGoogleStoreAvailable(Context context) {
        // True only when both packages are found.
        return isPackageInstalled(context, "com.android.vending") && isPackageInstalled(context, "com.google.android.gms");
    }
}
