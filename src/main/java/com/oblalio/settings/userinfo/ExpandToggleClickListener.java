/*
 * Toggles the profile introduction between collapsed and expanded, then re-applies the header
 * offsets and refreshes both fragments' empty views.
 */
package com.oblalio.settings.userinfo;

import android.text.TextUtils;
import android.view.View;

// 用户简介栏展开收起点击监听
	final class ExpandToggleClickListener implements View.OnClickListener {

		final UpUserActivity activity;

		ExpandToggleClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			// With no user or an empty introduction, the toggle does nothing.
			if( activity.userInfo == null || TextUtils.isEmpty(activity.userInfo.getIntroduce()) )
				return;

			activity.introduceExpanded = !activity.introduceExpanded;
			UpUserActivity.updateIntroduceState(activity);
			activity.introduceTv.postInvalidate();

			// At scroll offset 0 the offset refresh waits 500 ms and runs in ExpandLayoutRunnable,
			// which reads the header height at that point.
			if( activity.currentScrollY == 0 )
				activity.headerView.postDelayed(new ExpandLayoutRunnable(this), 500);
			else {
				UpUserActivity.refreshHeaderOffsets(activity, activity.introduceExpanded);
				if( activity.infoFragment != null )
					activity.infoFragment.updateEmptyView();
				if( activity.followFragment != null )
					activity.followFragment.updateEmptyView();
			}
		}
	}
