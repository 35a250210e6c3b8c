/*
 * Handles the server reply for one gift on the detail page. On success, it stores the group's
 * game, rebinds the download button and, when the reply lists gifts, uses the first one as the
 * page's gift and redraws it. An empty reply shows the empty state only when no cached copy is on
 * screen. On failure, a ScoredLabel's text is shown as a toast. A score of 10 posts a MessageEvent
 * of type 6 with the gift uuid, which GiftListActivity uses to remove that gift, and then closes
 * the page; any other score goes to showStatus.
 */
package com.oblalio.message.gift;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.model.GroupResult;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.List;

final class GiftDetailCallback implements ResultCallback {
	final GiftDetailActivity activity;
	GiftDetailCallback(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		GroupResult giftDetail = (GroupResult) obj;
		if (giftDetail != null) {
			List messages = giftDetail.getGifts();
			// channelGame is overwritten even when the reply has none, which makes
			// bindDownloadInfo fall back to localGame.
			activity.channelGame = giftDetail.getChannelGame();
			activity.bindDownloadInfo();
			if (messages != null && messages.size() > 0) {
				activity.gift = (ReplyMessage) messages.get(0);//只取第一条数据
				activity.bindGiftView();
				activity.refreshGetState();
			}else {//不显示此条礼包
				if (activity.notJoined) {
					activity.showStatus(4);
				}
			}
		}else {
			if (activity.notJoined) {
				activity.showStatus(4);
			}
		}
	}

	@Override
	public final void onFailure(Object obj) {
		if (obj instanceof ScoredLabel) {
			ScoredLabel label = (ScoredLabel) obj;
			if (label != null) {
				ToastDialogs.showToast(activity.activity, label.label);
				if (label.score == 10.0) {
					MessageEvent event = new MessageEvent(6,activity.giftUuid);
					EventBus.getDefault().post(event);
					activity.activity.finish();
				}else {
					if (activity.notJoined) {
						// The score is truncated to an int; for example, 3.0 gives the load-failed
						// state, and values outside 1 to 4 only reveal the status view.
						activity.showStatus((int) label.score);
					}
				}
			}
		}
	}
}
