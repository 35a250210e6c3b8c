/*
 * Handles message 2 by recomputing the activity's header translation from its last list scroll,
 * limited below by minHeaderTranslation. It acts only when the owner passed to onMessage is
 * non-null and ignores every other message.
 */
package com.oblalio.game.detail;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;

final class HeaderScrollHandler extends WeakReferenceHandler {
	final GameDetailActivity activity;
	
	HeaderScrollHandler(GameDetailActivity activity, GameDetailActivity owner) {
		super(owner);
		this.activity = activity;
	}

	@Override
	protected final void onMessage(Message msg, Object paramObject) {
		final GameDetailActivity target = (GameDetailActivity) paramObject;

		if (target != null) {
			switch (msg.what) {
				case 2:
					this.activity.translateY = Math.max(-this.activity.lastScrollY, this.activity.minHeaderTranslation);
					this.activity.header.setTranslationY(this.activity.translateY);
					break;
				default:
					break;
			}
		}
	}
}
