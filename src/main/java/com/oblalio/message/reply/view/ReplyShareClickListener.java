/*
 * On click, hides the soft keyboard from the header layout if it is showing; it does nothing else.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.library.util.CommonUtils;

final class ReplyShareClickListener implements View.OnClickListener {

	final ReplyHeadViewImpl owner;
	
	
	ReplyShareClickListener(ReplyHeadViewImpl headView) {
		owner = headView;
	}

	
	@Override
	public void onClick(View v) {
		if (CommonUtils.isSoftInputActive(owner.context)) {
			CommonUtils.hideSoftInput(owner.context, owner.headLayout);
		}
	}
}
