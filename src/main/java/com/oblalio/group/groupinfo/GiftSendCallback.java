/*
 * Finishes a gift claim for the caller. On success the claimed MessageRecord is converted to a
 * ReplyMessage, its id is copied to the clipboard, the stored gift is updated, a change event is
 * posted and the converted message is forwarded. On failure, a score of 0 only shows a toast. Any
 * other score becomes the original message's status before the toast, the event and a forwarded
 * onSuccess.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.db.GiftDao;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

/**
 * 领取礼包数据回调。领取礼包后数据操作。
 */
final class GiftSendCallback implements ResultCallback {
    private final Context context;
    private final ResultCallback callback;
    /**
     * The message the claim started from; its status is rewritten when a failure carries a nonzero
     * score.
     */
    private final ReplyMessage message;

    GiftSendCallback(final Context context, final ResultCallback callback, final ReplyMessage message) {
        this.context = context;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onSuccess(Object object) {
        MessageRecord messageRecord = (MessageRecord) object;
        ReplyMessage sendMessage = MessageParser.toMessage(messageRecord);
        CommonUtils.copyToClipboard(context, sendMessage.getId() + "");
        GiftDao.updateGift(context, messageRecord);

        // 更新礼包数据
        GroupLoader.notifyMessageChanged(sendMessage);

        if (callback != null) {
            callback.onSuccess(sendMessage);
        }
    }

    @Override
    public final void onFailure(Object error) {
        // The exact-class check also drops subclasses of ScoredLabel, so such errors show nothing.
        if (error == null || error.getClass() != ScoredLabel.class) {
            return;
        }

        ScoredLabel scoredLabel = (ScoredLabel) error;
        if (scoredLabel.score == 0) {
            ToastDialogs.showToast(context, scoredLabel.label);
        } else {
            // Example: score -2 from GiftMessageCallback becomes status -2 through the int cast.
            message.setStatus((int) scoredLabel.score);
            ToastDialogs.showToast(context, scoredLabel.label);

            // 更新礼包状态
            GroupLoader.notifyMessageChanged(message);

            if (callback != null) {
                // The caller receives the updated message through onSuccess, not onFailure.
                callback.onSuccess(message);
            }
        }

    }

}
