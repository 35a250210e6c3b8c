/*
 * Search button handler: it copies the box text into keyword and, if the text is not blank, hides
 * the keyboard and starts a search; blank or whitespace-only input instead shows a toast throttled
 * by emptyWarningShown.
 */
package com.oblalio.search;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * 搜索按钮的监听
 */
final class SearchClickListener implements View.OnClickListener {
	final SearchMoreActivity activity;

	SearchClickListener(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyword = activity.keywordEdit.getText().toString() ;
		if (!TextUtils.isEmpty(activity.keyword.trim())) {
			activity.hideKeyboard();
			SearchMoreActivity.startSearch(activity);
		}else {// 输入为空时弹出Toast提示，提示消失前不再重复弹出
			if (activity.emptyWarningShown) {
				ToastDialogs.showToast(activity,
						activity.resources.getString(R.string.search_empty_show));
				activity.emptyWarningShown = false;
				// ResetEmptyWarningTask re-enables the toast after warningDelay, 3000 ms by
				// default.
				activity.delayHandler.postDelayed(new ResetEmptyWarningTask(this), activity.warningDelay);
			}
		}
	}
}
