package com.oblalio.view;

import android.content.Context;

/**
 * Tips dialog shown after a game starts, with content that may carry spans.
 */
public final class GameTipsDialog extends WemeTipsDialog {

	public GameTipsDialog(Context context, ReplyActionCallback callback) {
		super(context, null, callback);
	}

	public final void setContent(CharSequence content) {
		// contentText is inherited; setText keeps any spans in the content.
		contentText.setText(content);
	}
}
