package com.oblalio.settings.install.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Re-posts the install notification once the game icon has loaded, or without it when loading fails.
 */
final class LoadCompletionListener implements ImageLoadingListener {
	
	private final String gameId;

	private final String downloadUrl;

	private final String packName;

	private final Context context;

	LoadCompletionListener(Context context, String gameId, String downloadUrl,
			String packName) {
		this.context = context;
		this.gameId = gameId;
		this.downloadUrl = downloadUrl;
		this.packName = packName;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// The notification is still posted, with the app's logo.
		InstallNotifier.showInstallNotification(context, gameId, downloadUrl, packName, false);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
			// Re-runs the lookup without fetching again, so an icon that did not reach the disk
			// cache gives the app's logo instead of another load.
			InstallNotifier.showInstallNotification(context, gameId, downloadUrl, packName, false);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
