package com.oblalio.message.manager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a just-uploaded local picture into the image loader's disk cache under its new url, so the
 * posted picture shows without being downloaded again.
 */
public final class ImageCache {

	private ImageCache() {
	}

	public static void put(String localFile, String url) {
		ImageLoader loader = ImageLoader.getInstance();
		// Nothing is saved when the loader is not initialised or the local file is gone. IO
		// failures are only logged, so callers cannot tell whether it worked.
		if (!loader.isInited() || !new File(localFile).exists()) {
			return;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(localFile);
			// Saved under the remote url, so a later load of that url is served from disk.
			loader.getDiskCache().save(url, in, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
