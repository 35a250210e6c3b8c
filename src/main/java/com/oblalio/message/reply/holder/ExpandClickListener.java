/*
 * Toggles a reply's quoted text between two lines and its full measured line count. The direction
 * comes from the handle's current label: the "back" label collapses, the "expand" label expands,
 * and any other label does nothing. The expanded flag is stored on the message, so
 * ExpandPreDrawListener can restore it when the view is rebound.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;

final class ExpandClickListener implements View.OnClickListener {

	final ReplyItemHolder2 holder;

	ExpandClickListener(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onClick(View paramView) {
		String strRightText = holder.quoteHandleText.getText().toString()
				.trim();
		if (strRightText.equals(holder.context.getResources().getString(
				R.string.tap_to_back))) {
			holder.replyMessage.quoteExpanded = false;
			holder.quoteText.setMaxLines(2);
			holder.quoteHandleText.setText(R.string.tap_to_expand);
			// Stores the line count after collapsing in holder.index; this file only logs it.
			holder.index = holder.quoteText.getLineCount();
			AppLog.logDebug(
							"robin",
							new StringBuilder("点击收回     qutoeTxtRows =").append(
									holder.index).toString());
		} else if (strRightText.equals(holder.context.getResources().getString(
				R.string.tap_to_expand))) {
			holder.replyMessage.quoteExpanded = true;
			holder.quoteText.setMaxLines(holder.replyMessage.quoteLineCount);
			holder.quoteHandleText.setText(R.string.tap_to_back);
		}
	}

}
