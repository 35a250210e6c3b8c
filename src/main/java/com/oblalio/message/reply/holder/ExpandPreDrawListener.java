/*
 * On the first pre-draw, measures the quote's line count and caches it on the message, where 0
 * means not yet measured. Quotes of two lines or fewer hide the handle, and longer ones apply the
 * saved expanded state. The handled flag turns later passes into no-ops.
 */
package com.oblalio.message.reply.holder;

import android.view.View;
import android.view.ViewTreeObserver;

import com.oblalio.group.dd.R;

/**
 * 引用内容的展开与折叠
 */
final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	boolean handled;
	final ReplyItemHolder2 holder;

	ExpandPreDrawListener(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
		handled = false;
	}

	@Override
	public final boolean onPreDraw() {
		if (!handled) {
			handled = true;
			if (holder.replyMessage.quoteLineCount == 0) {
				holder.replyMessage.quoteLineCount = holder.quoteText.getLineCount();
			}
			if (holder.replyMessage.quoteLineCount <= 2) {
				holder.quoteHandleText.setVisibility(View.GONE);
			} else {
				holder.quoteHandleText.setVisibility(View.VISIBLE);
				if (!holder.replyMessage.quoteExpanded) {
					holder.quoteText.setMaxLines(2);
					holder.quoteHandleText.setText(R.string.tap_to_expand);
				} else {
					holder.quoteText.setMaxLines(holder.replyMessage.quoteLineCount);
					holder.quoteHandleText.setText(R.string.tap_to_back);
				}
			}
		}
		// Returns true on every call because handled is already set by this point, so the draw is
		// never cancelled.
		return handled;
	}

}
