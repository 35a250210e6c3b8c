/*
 * Reacts to every edit of the keyword box: non-empty text shows the clear button, is capped at 30
 * characters and starts a search, while empty text hides the clear button and loading bar and
 * resets the results.
 */
package com.oblalio.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * 输入框变化监听
 */
final class KeywordTextWatcher implements TextWatcher {
	final SearchMoreActivity activity;

	KeywordTextWatcher(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			SearchMoreActivity.showClearButton(activity);
			if (s.length() > 30) {
				// Example: pasting 35 characters keeps the first 30 and puts the cursor after the
				// 30th; setText re-enters this method with the shortened text.
				int selectionIndex = 30; 
				activity.keywordEdit.setText(activity.keywordEdit.getText().toString().subSequence(0, selectionIndex));
				activity.keywordEdit.setSelection(selectionIndex);
				// The toast is throttled: the flag is cleared now and ResetLengthWarningTask sets
				// it again after warningDelay, so a repeat within that time shows no toast.
				if (activity.lengthWarningShown) {
					activity.lengthWarningShown = false;
					ToastDialogs.showToast(activity,
							activity.resources.getString(R.string.search_content_length_show));
					activity.delayHandler.postDelayed(new ResetLengthWarningTask(this), activity.warningDelay);
				}
			}
			SearchMoreActivity.startSearch(activity);
		} else {
			activity.hideClearButton();
			activity.hideLoading();
			activity.resetSearchState() ;
		}
	}
}
