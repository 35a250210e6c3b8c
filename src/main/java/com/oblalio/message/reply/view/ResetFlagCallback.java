/*
 * Clears the host's isPraising flag when the completion callback fires, with no check of outcome.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.CompletionCallback;

final class ResetFlagCallback implements CompletionCallback {
    final  ReplyHeadViewImpl host;

    ResetFlagCallback (ReplyHeadViewImpl host) {
        this.host = host;
    }

    @Override
    public final void onComplete() {
        host.isPraising = false;
    }
}
