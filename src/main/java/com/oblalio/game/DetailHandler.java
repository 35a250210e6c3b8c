package com.oblalio.game;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;

/**
 * The page's handler; it holds the activity weakly and drops messages once it is gone.
 */
final class DetailHandler extends WeakReferenceHandler {

	final GameVideoDetailActivity activity;

	DetailHandler(GameVideoDetailActivity activity, GameVideoDetailActivity owner) {
		super(owner);
		this.activity = activity;
	}

	@Override
	protected final void onMessage(Message msg, Object owner) {
		// Once the weakly held owner is gone, every pending message and callback is cleared
		// instead of handled.
		if (owner == null) {
			removeCallbacksAndMessages(null);
		}
	}
}
