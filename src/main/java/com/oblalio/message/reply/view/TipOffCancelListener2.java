package com.oblalio.message.reply.view;

import android.content.DialogInterface;

/**
 * Clears isPraising when the tip-off dialog is cancelled, so the flag is not left set with no
 * request pending.
 */
final class TipOffCancelListener2 implements DialogInterface.OnCancelListener {
    final  ReplyHeadViewImpl host;

    TipOffCancelListener2 (ReplyHeadViewImpl host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        host.isPraising = false;
    }
}
