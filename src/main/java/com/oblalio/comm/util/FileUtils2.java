/*
 * File helpers for copying one file or a whole tree, deleting trees, and keeping a small text
 * cache in the app cache directory. readCacheFile and writeCacheFile map a name to a path through
 * getCacheFilePath, which creates the cache subfolder and adds the .txt suffix, and then read or
 * write the whole file as one string. The copy methods pass IOException up; the others print
 * errors and carry on.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils2 {

    /**
     * Copies through a 5120-byte buffer and writes only the len bytes each read returned, so the
     * final short chunk is not padded; the target is created or truncated.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        // 新建文件输入流并对它进行缓冲
        BufferedInputStream inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

        // 新建文件输出流并对它进行缓冲
        BufferedOutputStream outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

        // 缓冲数组
        byte[] b = new byte[1024 * 5];
        int len = 0 ;
        while ((len = inBuff.read(b)) != -1) {
            outBuff.write(b, 0, len);
        }
        // 刷新此缓冲的输出流
        outBuff.flush();
        // 关闭流
        inBuff.close();
        outBuff.close();
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyDirectory(String oldPath, String newPath)
            throws IOException {
        // The target tree is created before the source is listed, so an empty or unreadable source
        // still yields an empty target directory.
        File file = new File(newPath);
        file.mkdirs();
        File oldDir = new File(oldPath);
        File[] files = oldDir.listFiles();
        // listFiles gives null when oldPath is not a readable directory; that case and an empty
        // folder both end the copy here.
        if (files == null || files.length<=0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File temp = files[i];
            if (temp.isFile()) {
                // Files keep their name: oldPath/a.png is copied to newPath/a.png, replacing any
                // file already there.
                File copyTarget = new File(new File(newPath).getAbsolutePath()+File.separator+(temp.getName()));
                copyFile(temp, copyTarget);
            }
            if (temp.isDirectory()) {//如果是子文件夹
                copyDirectory(oldPath + File.separator + files[i].getName(),
                        newPath + File.separator + files[i].getName());
            }
        }
    }

    /**
     * Works depth first: it deletes each file, recurses into each subdirectory, then removes the
     * emptied directory. A plain file passed in is not deleted, because only directories are
     * processed. Failed deletions are only logged.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i< children.length; i++) {
                File file = new File(fileOrDirectory, children[i]);
                if (file.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + file.getPath());
                    deleteRecursive(file);
                } else {
                    Log.d("DeleteRecursive", "Delete File" + file.getPath());

                    if (!file.delete()) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
            // This delete succeeds only once every child is gone; its result is not checked.
            fileOrDirectory.delete();
        }
    }

    /**
     * Same walk as the one-argument version, but with deleteParent false the top directory is
     * emptied and kept. Nested directories are always removed, because the recursion passes true.
     */
    public static void deleteRecursive(File fileOrDirectory, boolean deleteParent) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i= 0; i< children.length; i++) {
                File file = new File(fileOrDirectory, children[i]);
                if (file.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + file.getPath());
                    deleteRecursive(file, true);
                } else {
                    Log.d("DeleteRecursive", "Delete File" + file.getPath());

                    if (!file.delete()) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
            if (deleteParent) {
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * Replaces the file's content with data encoded in the platform default charset; returns false
     * for a null file or on I/O errors.
     */
    private static boolean writeStringToFile(String data, File file) {
        if (file == null) {
            return false;
        }
        File parentDir = file.getParentFile();
        if (parentDir.isDirectory() && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the whole file as UTF-8 in 1024-char chunks. Returns null for a null, missing or
     * unreadable file, and an empty string for an empty one.
     */
    private static String readFileToString(File file) {
        String data = null;
        StringBuffer sb = new StringBuffer();

        if (file == null || !file.exists()) {
            return data;
        }

        FileInputStream is = null;
        InputStreamReader reader = null;
        try {
            is = new FileInputStream(file);
            char[] tempchars = new char[1024];
            int charread = 0;
            reader = new InputStreamReader(is, "UTF-8");
            while ((charread = reader.read(tempchars, 0, tempchars.length)) >= 0) {
                sb.append(tempchars, 0, charread);
            }
            data = sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    public static String readCacheFile(Context context, String fileName) {

        return readFileToString(new File(getCacheFilePath(context, fileName)));
    }

    public static void writeCacheFile(Context context, String fileName, String data) {
        try {
            // Also absorbs runtime errors such as a null data string, which writeStringToFile lets
            // through because it only catches I/O exceptions.
            writeStringToFile(data, new File(getCacheFilePath(context, fileName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds cacheDir/subfolder/name.txt and creates the subfolder on first use. A name that
     * already ends in .txt is kept as it is, so feed and feed.txt share one file.
     */
    private static String getCacheFilePath(Context context, String fileName) {

        String dirPath = context.getCacheDir().getAbsolutePath() + File.separator + "gudafiles";

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String finalPath = dirPath + File.separator;

        if (!fileName.endsWith(".txt")) {
            fileName += ".txt";
        }

        finalPath += fileName;

        return finalPath;
    }
}
