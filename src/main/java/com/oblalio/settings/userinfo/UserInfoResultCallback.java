/*
 * Applies a user-info result to the activity. A cached result only replaces the user model and
 * redraws the follow button. A network result goes through applyUserData and bindUserInfo and is
 * saved to the local user cache with mode 1. Null data changes nothing, the in-flight user-info
 * flag is cleared on both outcomes, and a failure shows the request error.
 */
package com.oblalio.settings.userinfo;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.userinfo.model.UpUserPageData;

/**
	 * 请求获取用户信息返回方法
	 */
	final class UserInfoResultCallback implements ResultCallback {
		final UpUserActivity activity;
		private final boolean fromCache;

		UserInfoResultCallback(final UpUserActivity activity, final boolean fromCache) {
			this.activity = activity;
			this.fromCache = fromCache;
		}

		@Override
		public final void onSuccess(final Object result) {
			final UpUserPageData data = (UpUserPageData)result;
			if( data != null ) {
				if( fromCache ) {
					activity.userInfo = data.getInfo();
					activity.updateFollowButton();
				}
				else {
					activity.applyUserData(data);
					activity.bindUserInfo();
					UserInfoDb.saveUserInfoWithMode(activity.activity, activity.userInfo, 1);
				}
			}

			UpUserActivity.clearRequestingUserInfo(activity);
		}

		@Override
		public final void onFailure(final Object errorResult) {
			UpUserActivity.clearRequestingUserInfo(activity);
			KeywordFilter.showRequestError(activity);
		}
	}
