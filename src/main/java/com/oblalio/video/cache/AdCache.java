/*
 * Caches ad media on disk, one file per url inside an 'ad' folder under the storage cache path,
 * named by CommonUtils.md5 of the url. download runs fetch on a new thread; fetch streams the
 * response into a '.part' file and renames it to the final name only after the full copy, so
 * isCached does not report a partial download.
 */
package com.oblalio.video.cache;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Local copies of the player's ad images and videos, one file per url under the cache folder.
 */
public final class AdCache {

	public static String getCachedPath(String url) {
		return StorageUtils.getCachePath() + "ad" + File.separator + CommonUtils.md5(url);
	}

	public static boolean isCached(Context context, String url) {
		return !TextUtils.isEmpty(url) && new File(getCachedPath(url)).isFile();
	}

	/**
	 * Fetches the url in the background; the file appears only once it is complete.
	 */
	public static void download(Context context, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(url);
			}
		}, "AdCache").start();
	}

	static boolean fetch(String url) {
		File target = new File(getCachedPath(url));
		File part = new File(target.getPath() + ".part");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// Creates the 'ad' folder, which may not exist on first use.
			target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 returns false before a file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Closing before the rename flushes the data; nulling it keeps finally from closing it
			// a second time.
			out.close();
			out = null;
			return part.renameTo(target);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure removes the partial file, so the next fetch starts clean.
			part.delete();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
	}
}
