/*
 * Clears the host's isPraising flag when a dialog is cancelled, the same reset
 * ReplyHeadTipOffCallback and ResetFlagCallback perform.
 */
package com.oblalio.message.reply.view;

import android.content.DialogInterface;

final class ReplyHeadTipOffCancelListener implements DialogInterface.OnCancelListener {
    final  ReplyHeadViewImpl host;

    ReplyHeadTipOffCancelListener (ReplyHeadViewImpl host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        host.isPraising = false;
    }
}
