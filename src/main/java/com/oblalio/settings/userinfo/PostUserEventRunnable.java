/*
 * When run, posts a CommEvent with code 1 for the activity's userId, read at run time, on the
 * default EventBus.
 */
package com.oblalio.settings.userinfo;

import de.greenrobot.event.EventBus;

import com.oblalio.comm.event.CommEvent;

	final class PostUserEventRunnable implements Runnable {
		final UpUserActivity activity;

		PostUserEventRunnable(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			EventBus.getDefault().post(new CommEvent(activity.userId, 1));
		}
	}
