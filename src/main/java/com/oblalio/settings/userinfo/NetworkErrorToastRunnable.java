/*
 * Shows a toast for a list-load error code and is run on the UI thread by showErrorMessage. Code
 * 202 uses the comm_error_no_network text, 203 uses comm_error_server and 204 uses
 * comm_error_time_out; any other code shows nothing. requestLoad passes 202 when no connection is
 * found.
 */
package com.oblalio.settings.userinfo;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

final class NetworkErrorToastRunnable implements Runnable {
		final UserInfoListFragment UserInfoListFragment;
		private final int messageCode;

		NetworkErrorToastRunnable(final UserInfoListFragment fragment, final int msgCode) {
			UserInfoListFragment = fragment;
			messageCode = msgCode;
		}

		@Override
		public final void run() {
			switch (messageCode) {
			case 202:
				ToastDialogs.showToast(UserInfoListFragment.getActivity(), 
						UserInfoListFragment.getResources().getString(R.string.comm_error_no_network));
				break;
			case 203:
				ToastDialogs.showToast(UserInfoListFragment.getActivity(), 
						UserInfoListFragment.getResources().getString(R.string.comm_error_server));
				break;
			case 204:
				ToastDialogs.showToast(UserInfoListFragment.getActivity(), 
						UserInfoListFragment.getResources().getString(R.string.comm_error_time_out));
				break;
			}
		}
	}
