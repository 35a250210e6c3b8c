/*
 * Stores the gift returned by a claim request as the detail page's gift and redraws only the claim
 * button. Failures are ignored, so the button stays as it was.
 */
package com.oblalio.message.gift;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.message.model.ReplyMessage;

final class GiftRefreshCallback implements ResultCallback {
	final GiftDetailActivity activity;
	GiftRefreshCallback(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		// obj must be a ReplyMessage or the cast throws.
		activity.gift = (ReplyMessage) obj;
		activity.updateGetButton();
	}

	@Override
	public final void onFailure(Object obj) {
	}
}
