/*
 * Turns message codes into toasts for GroupListFragment: 202 shows the no-network text, and 203
 * and 204 both show the timeout text. It holds the fragment through a WeakReference, so a pending
 * message does not keep it alive and is dropped once the fragment is collected.
 */
package com.oblalio.channel.group.list;

import android.os.Handler;
import android.os.Message;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

import java.lang.ref.WeakReference;

final class MessageHandler extends Handler {

	private final WeakReference fragmentRef;

	public MessageHandler(GroupListFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		GroupListFragment fragment = (GroupListFragment) fragmentRef.get();
		if (fragment != null) {
			if (msg.what == 202) {
				ToastDialogs.showToast(fragment.activity, fragment.resources.getString(R.string.comm_error_no_network));
			}

			if (msg.what == 203) {
				ToastDialogs.showToast(fragment.activity, fragment.resources.getString(R.string.comm_error_time_out));
			}

			if (msg.what == 204) {
				ToastDialogs.showToast(fragment.activity, fragment.resources.getString(R.string.comm_error_time_out));
			}

		}
	}
}
