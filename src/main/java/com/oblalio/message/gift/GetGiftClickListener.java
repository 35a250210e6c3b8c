/*
 * Handles the claim button on the detail page. For a gift already received, the click copies its
 * card code to the clipboard. Otherwise, if the network check passes, the click sends a claim
 * request, and GiftRefreshCallback later swaps in the returned gift and redraws the button.
 */
package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.groupinfo.GroupLoader;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;

final class GetGiftClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	GetGiftClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.gift.isReceived()) {//已领取
			String cardMinUse = new StringBuilder(String.valueOf(activity.gift.getCardCode())).toString();
			CommonUtils.copyToClipboard(activity.getApplicationContext(), cardMinUse);
		} else {//未领取--点击领取
			// No request is sent when the network check fails, and the button keeps its current
			// state.
			if (RequestUtils.checkNetwork(activity.activity)) {
				MessageTextUtils.reset();
				GroupLoader.sendGiftMessage(activity.activity, activity.gift, new GiftRefreshCallback(activity));
			}
		}
	}
}
