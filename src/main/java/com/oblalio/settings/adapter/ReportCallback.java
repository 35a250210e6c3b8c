package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

/**
 * Result of reporting a topic or a reply.
 */
final class ReportCallback implements ResultCallback {
	final MessageItemHolder host;
	private final ReplyMessage msg;

	ReportCallback(MessageItemHolder host, ReplyMessage msg) {
		this.host = host;
		this.msg = msg;
	}

	@Override
	public final void onSuccess(Object object) {
		// The flag is saved through dataHelper, so it outlasts this binding of the row.
		msg.setReported(true);
		host.dataHelper.updateMessage(host.context, msg);
		ToastDialogs.showToast(host.context, host.context.getString(R.string.tip_off_success));
	}

	@Override
	public final void onFailure(Object object) {
		// On failure msg stays unreported, so the report can be tried again.
		ToastDialogs.showToast(host.context, host.context.getString(R.string.tip_off_failed));
	}
}
