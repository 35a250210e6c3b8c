/*
 * Extracts every entry of a zip file into a destination folder, creating folders as needed.
 * Missing archives raise FileNotFoundException, while any read or write error is printed and turns
 * the result into null. Entries whose resolved path falls outside the destination are skipped
 * silently.
 */
package com.oblalio.comm.router.zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder.
 */
public final class ZipExtractor {

    /**
     * Returns the top-level files and folders written under destDir.
     */
    public static File[] unzip(String zipPath, String destDir) throws FileNotFoundException {
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            throw new FileNotFoundException(zipPath);
        }
        File dest = new File(destDir);
        dest.mkdirs();
        String destCanonical;
        try {
            // The trailing separator keeps a sibling such as dest2 from passing the prefix check
            // made against dest.
            destCanonical = dest.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            // Returning here happens before the archive is opened, so no stream is left to close.
            return null;
        }
        InputStream in = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names may contain ".." parts; getCanonicalPath below resolves them before
                // the prefix check, so "../x" is skipped.
                File target = new File(dest, entry.getName());
                // an entry may not leave the destination folder
                if (!target.getCanonicalPath().startsWith(destCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made because a file entry may come without an entry for its
                // folder.
                target.getParentFile().mkdirs();
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int len;
                    // read returns -1 at the end of the current entry, so this loop copies only
                    // that entry.
                    while ((len = zis.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            // One failure ends the whole extraction; files already written stay on disk.
            e.printStackTrace();
            return null;
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Lists everything in dest, including files that were there before this call.
        return dest.listFiles();
    }
}
