package com.oblalio.settings.install.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Re-posts the install notification once the game icon has loaded.
 */
final class LoadCompletionListener implements com.c.a.b.f.a_2 {
	
	private final String gameId;

	private final String apkPath;

	private final String packName;

	private final Context context;

	LoadCompletionListener(Context context, String gameId, String apkPath,
			String packName) {
		this.context = context;
		this.gameId = gameId;
		this.apkPath = apkPath;
		this.packName = packName;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view,
			com.c.a.b.a.b_2 failReason) {
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
			// Re-runs the whole lookup, which repeats the download step if the icon still isn't in
			// the cache.
			InstallNotifier.showInstallNotification(context, gameId, apkPath, packName);
	}

	@Override
	public void b(String imageUri, View view) {
	}

}
