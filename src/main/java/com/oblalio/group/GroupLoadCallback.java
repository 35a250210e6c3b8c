/*
 * Reacts to a channel load for a GroupActivity. A Channel payload is stored on the activity and
 * the view is redrawn, an attach without data shows the no-network state, and an error event goes
 * to GroupActivity.onChannelMissing. Every override calls its super method first.
 */
package com.oblalio.group;

import android.app.Application;
import android.content.Context;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.util.ContextCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

import java.lang.ref.WeakReference;

final class GroupLoadCallback extends ContextCallback {

	final GroupActivity activity;

	GroupLoadCallback(GroupActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onPayload(Object payload, WeakReference context,
			Application app) {
		Channel channel = (Channel) payload;
		super.onPayload(channel, context, app);
		activity.channelInfo = channel;
		// The view is refreshed only while the weakly held context is still alive, but the
		// promotion float is updated either way.
		if (context.get() != null) {
			activity.refreshView(true);
		}
		activity.updatePromotionFloat();

	}

	@Override
	protected final void onAttached(WeakReference context, Application app) {
		super.onAttached(context, app);

		if (activity.channelInfo == null) {
			activity.statusView.showNoNetwork();
		}

		// With a network present, the failure is reported as a timeout toast through the
		// application, not the activity.
		if (CommonUtils.isNetworkConnected(activity.activity)) {
			ToastDialogs.showToast(app,
					app.getResources().getString(R.string.comm_error_time_out));
		}
	}

	@Override
	protected final void onEvent(WeakReference context, Application app,
			String event, String reason) {
		super.onEvent(context, app, event, reason);
		if (event.equals(ErrorCodes.EVENT_ERROR)) {
			GroupActivity.onChannelMissing(activity, app);

		}
	}
}
