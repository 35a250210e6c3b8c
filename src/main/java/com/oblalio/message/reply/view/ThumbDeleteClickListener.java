/*
 * Delete-button handler for a SelectPicThumbItem. It detaches the item's view from its
 * LinearLayout parent, then reports the item's path to the removal listener if one is set.
 */
package com.oblalio.message.reply.view;

import android.view.View;
import android.widget.LinearLayout;

final class ThumbDeleteClickListener implements View.OnClickListener {

	final SelectPicThumbItem owner;

	/**
	 * <p>
	 * Constructor for ThumbDeleteClickListener.
	 * </p>
	 * 
	 * @param selectPicThumbItem a {@link com.oblalio.message.reply.view.SelectPicThumbItem} object.
	 */
	ThumbDeleteClickListener (final SelectPicThumbItem selectPicThumbItem) {
		owner = selectPicThumbItem;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {
		((LinearLayout) owner.itemView.getParent()).removeView(owner.itemView);
		// The view is removed even without a listener.
		if (owner.listener != null) {
			owner.listener.onPathRemoved(owner.path);
		}
	}

}
