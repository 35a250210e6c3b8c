/*
 * Any message, whatever its code, makes the view refresh itself and then, if a listener is set,
 * reports the values 1 and 0.
 */
package com.oblalio.view;

import android.os.Handler;
import android.os.Message;

final class MagicTextRefreshHandler extends Handler {
	final MagicTextView view;

	MagicTextRefreshHandler(MagicTextView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.refresh(view);

		if (view.valueChangeListener != null) {
			view.valueChangeListener.onValueChanged(1, 0);
		}
	}

}
