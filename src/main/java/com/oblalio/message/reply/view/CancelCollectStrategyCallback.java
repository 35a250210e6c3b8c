/*
 * Reports a ReplyHeadViewImpl request result back to that host: success shows a toast, rebuilds
 * the host's message into a record and updates the reply data model for the current page type,
 * while failure calls toggleFavor(true).
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class CancelCollectStrategyCallback implements ResultCallback {
    final  ReplyHeadViewImpl host;

    CancelCollectStrategyCallback (ReplyHeadViewImpl host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(Object object) {
        ToastDialogs.showToast(host.context, host.context.getResources().getString(R.string.cancel_collect_strategy_success));
        host.replyDataModel.update(host.context, MessageParser.toMessageInfo(host.context, host.message, false), ReplyActivity.getPageType());
        host.isFirstLoad = false;
    }

    @Override
    public final void onFailure(Object object) {
        // isFirstLoad is cleared on both paths, so either result ends the first-load state.
        host.isFirstLoad = false;
        host.toggleFavor(true);
    }
}
