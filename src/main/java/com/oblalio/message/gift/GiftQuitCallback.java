/*
 * On success, the returned gift replaces the first list row whose uuid matches. If no row matches,
 * the list is unchanged but still redrawn; a null result returns without redrawing. A failure
 * shows a toast only when it carries a ScoredLabel.
 */
package com.oblalio.message.gift;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

/**
 * The claimed gift replaces the row with the same uuid.
 */
final class GiftQuitCallback implements ResultCallback {
	final GiftListActivity activity;

	GiftQuitCallback(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		ReplyMessage gift = (ReplyMessage) obj;
		if (gift == null) {
			return;
		}
		for (int i = 0; i < activity.gifts.size(); i++) {
			if (((ReplyMessage) activity.gifts.get(i)).getUuid().equals(gift.getUuid())) {
				activity.gifts.set(i, gift);
				break;
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure(Object obj) {
		if (obj instanceof ScoredLabel) {
			ToastDialogs.showToast(activity.activity, ((ScoredLabel) obj).label);
		}
	}
}
