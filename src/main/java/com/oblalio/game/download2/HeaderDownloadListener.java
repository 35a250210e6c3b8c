/*
 * Keeps the header's download button in step with its game while the header view is attached. It
 * listens to DownloadManager events and to the install and download-change broadcasts. Each event
 * first checks through isBoundTo that it concerns the game the header shows. It then calls
 * refreshButton, passing the event's DownloadInfo when one comes with it and null otherwise. The
 * instance must be added as the view's attach-state listener, because registration happens only in
 * onViewAttachedToWindow.
 */
package com.oblalio.game.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.manager.GameInstallManager;

/**
 * Keeps the header's download button current while the header is on screen: download events of
 * its game and the install broadcasts repaint it.
 */
final class HeaderDownloadListener extends BroadcastReceiver implements GameDownloadListener, View.OnAttachStateChangeListener {

	final GameHeaderView owner;

	HeaderDownloadListener(GameHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public final void onViewAttachedToWindow(View v) {
		// Registration here and removal in onViewDetachedFromWindow come in pairs, so events reach
		// the header only while it is on screen.
		DownloadManager.getInstance(owner.activity).addListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(GameInstallManager.ACTION_INSTALLED);
		filter.addAction(GameInstallManager.ACTION_INSTALLING);
		filter.addAction(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION);
		owner.activity.registerReceiver(this, filter);
	}

	@Override
	public final void onViewDetachedFromWindow(View v) {
		DownloadManager.getInstance(owner.activity).removeListener(this);
		owner.activity.unregisterReceiver(this);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Install broadcasts carry the game id under the "gameId" extra, which is how
		// GameInstallManager fills them.
		if (owner.isBoundTo(intent.getStringExtra("gameId"))) {
			owner.refreshButton(null);
		}
	}

	@Override
	public final void onProgress(String gameId, DownloadInfo info) {
		if (owner.isBoundTo(gameId)) {
			owner.refreshButton(info);
		}
	}

	/**
	 * Remaining-time and rate ticks are ignored; the button is repainted only from progress,
	 * update, error and broadcast events.
	 */
	@Override
	public final void onTick(String gameId, long remainTime, int rate) {
	}

	@Override
	public final void onDownloadUpdated(String gameId, DownloadInfo info) {
		if (owner.isBoundTo(gameId)) {
			owner.refreshButton(info);
		}
	}

	@Override
	public final void onError(String gameId, String channelId, String versionId, int code) {
		if (owner.isBoundTo(gameId)) {
			// The toast appears only for the bound game; afterwards the button is repainted
			// without a DownloadInfo.
			DownloadButtonHelper.showErrorToast(owner.activity, code);
			owner.refreshButton(null);
		}
	}
}
