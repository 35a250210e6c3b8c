package com.oblalio.view;

import android.content.Context;

/**
 * Update prompt of a game: confirm starts the update download.
 */
public final class GameUpdateTipsDialog extends WemeTipsDialog {

	public GameUpdateTipsDialog(Context context, ReplyActionCallback callback) {
		super(context, null, callback);
	}

	public final void setTips(String tips) {
		// Plain text only; GameTipsDialog takes content with spans.
		contentText.setText(tips);
	}
}
