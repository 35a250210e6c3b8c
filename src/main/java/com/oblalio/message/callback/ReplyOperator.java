package com.oblalio.message.callback;

import android.app.Activity;
import android.content.DialogInterface;

import com.oblalio.comm.callback.CompletionCallback;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.view.ReplyActionCallback;
import com.oblalio.view.WemeTipsDialog;

/**
 * Reports replies and topics (see MessageOperationRequest), and asks for confirmation before an
 * action on a user.
 */
public class ReplyOperator {
	private final MessageOperationRequest request = new MessageOperationRequest();

	/** Reports the reply messageId of the topic topicId, written by userId in channel groupId. */
	public void report(Activity activity, String userId, String groupId, String topicId, String messageId,
			String reason, ResultCallback callback, DialogInterface.OnCancelListener cancelListener,
			CompletionCallback finishCallback) {
		// report and reportTopic send the same request. userId goes out as target_userid (the
		// author) and the last id as uuid.
		request.send(activity, userId, groupId, topicId, messageId, reason, callback, cancelListener, finishCallback);
	}

	public void reportTopic(Activity activity, String userId, String channelId, String topicId, String uuid,
			String reason, ResultCallback callback, DialogInterface.OnCancelListener cancelListener,
			CompletionCallback finishCallback) {
		request.send(activity, userId, channelId, topicId, uuid, reason, callback, cancelListener, finishCallback);
	}

	/** Asks whether to remove the user from one's fans. */
	public void show(Activity activity, ReplyActionCallback confirmListener,
			DialogInterface.OnDismissListener dismissListener) {
		// activity must be non-null, since the prompt text is read from its resources.
		WemeTipsDialog dialog = new WemeTipsDialog(activity,
				activity.getResources().getString(R.string.user_remove_fans_txt), confirmListener);
		dialog.show();
		// The listener is set after show() and covers any later dismissal, including one caused by
		// confirmListener.
		dialog.setOnDismissListener(dismissListener);
	}
}
