/*
 * Handles the response to a task request made from the profile screen, closing the loading dialog
 * first on either outcome. A matching body saves the user info locally. If the content lists task
 * info, it also reloads the user info, shows a progress dialog and rebinds through message 102.
 * Failures toast timeout or no network depending on connectivity.
 */
package com.oblalio.settings;

import android.app.Activity;

import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserInfoTaskCallback implements HttpCallback {
	private final LoadingDialog loadingDialog;
	final UserInfoActivity activity;

	UserInfoTaskCallback(UserInfoActivity userinfoactivity,
			LoadingDialog loadingdialog) {
		activity = userinfoactivity;
		loadingDialog = loadingdialog;
	}

	public final void onSuccess(String s) {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.release();
			}
			// A substring match on the trimmed body, so key order and spacing must match exactly.
			// Any other body is ignored without a toast.
			if (s.trim().contains("{\"status\":0,\"id\":129")) {
				UserInfoDb.saveUserInfo(
						activity.activity2, activity.userInfo);
				JSONObject jsonobject = (new JSONObject(s)).optJSONObject("content");
				if (jsonobject != null) {
					Activity context = activity.activity2;
					MessageParser.ignoreObject(jsonobject);
					JSONArray jsonarray = jsonobject.optJSONArray("task_info");
					if (jsonarray != null && jsonarray.length() > 0) {
						activity.userInfo = UserInfoDb.loadUserInfo(
								activity.activity2, activity.userInfo.getUserId());
						ToastDialogs.showUpdateProgressDialog(
								activity.activity2,
								"exp_action_id_zome_bg", new JSONObject(s));
						activity.handler5.sendEmptyMessage(102);
					}
				}
				// dataLoaded is reset only on the matching branch, even when content or task_info
				// is absent.
				activity.dataLoaded = false;
			}
			
		} catch (Exception e) {
			// Parse errors or a null body land here and show the server-error toast; the loading
			// dialog has already been released by then.
			e.printStackTrace();
			ToastDialogs.showToast(
					activity.activity2,
					activity.activity2.getResources().getString(R.string.comm_error_server));
		}
	}

	public final void onFailure() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.release();
		}
		if (CommonUtils.isNetworkConnected(activity.activity2)) {
			ToastDialogs.showToast(
					activity.activity2,
					activity.activity2.getResources().getString(R.string.comm_error_time_out));
		} else {
			ToastDialogs.showToast(activity.activity2,
					activity.activity2.getResources().getString(R.string.comm_error_no_network));
		}
	}
}
