/*
 * Handles a report request's result for a ReplyHeadViewImpl host, clearing isPraising on both
 * paths and recording on the host's message whether it was reported; success also refreshes the
 * reply data model and shows a toast, and failure shows a toast unless the payload is one of two
 * error codes.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class ReplyHeadTipOffCallback implements ResultCallback {
    final  ReplyHeadViewImpl host;

    ReplyHeadTipOffCallback (ReplyHeadViewImpl host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(Object object) {
        host.isPraising = false;
        // The flag is set before conversion so the record pushed to the data model carries it.
        host.message.setReported(true);
        host.replyDataModel.update(host.context, MessageParser.toMessageInfo(host.context, host.message, false), ReplyActivity.getPageType());
        ToastDialogs.showToast(host.context, host.context.getResources().getString(R.string.tip_off_success));
    }

    @Override
    public final void onFailure(Object object) {
        host.isPraising = false;
        host.message.setReported(false);
        // these two error codes are reported elsewhere, so no toast is shown for them
        if (object == null || !(((String)object).equals(ErrorCodes.ERROR_HANDLED) || ((String)object).equals(ErrorCodes.ERROR_IGNORED)))
            ToastDialogs.showToast(host.context, host.context.getResources().getString(R.string.tip_off_failed));
    }
}
