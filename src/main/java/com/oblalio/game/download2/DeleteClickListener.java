/*
 * Turns a tap on an item's delete button into a DeleteGameEvent posted on the default EventBus for
 * whichever subscriber handles it.
 */
package com.oblalio.game.download2;

import android.view.View;

import com.oblalio.game.data.model.DeleteGameEvent;

import de.greenrobot.event.EventBus;

final class DeleteClickListener implements View.OnClickListener {
	final DownloadBigItemHolder holder;

	DeleteClickListener(DownloadBigItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		DeleteGameEvent deleteGame = new DeleteGameEvent(holder.gameInfo);
		// Sends the download button's current label along with the event.
		deleteGame.setStatusText(holder.downloadTextView.getText().toString());
		EventBus.getDefault().post(deleteGame);
	}
}
