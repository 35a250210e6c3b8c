/*
 * Result handler for the message deletion that ReplyOperationListener starts. Both outcomes close
 * the header view's manager popup, and a failure then hands its data to the popup's
 * onDeleteResult.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;

final class ReplyOperationCallback implements ResultCallback {

	final ReplyOperationListener owner;

	/**
	 * <p>
	 * Constructor for ReplyOperationCallback.
	 * </p>
	 * 
	 * @param operationListener a {@link com.oblalio.message.reply.view.ReplyOperationListener} object.
	 */
	ReplyOperationCallback (final ReplyOperationListener operationListener) {
		owner = operationListener;
	}

	/** {@inheritDoc} */
	@Override
	public final void onSuccess (final Object data) {
		// Success ignores the returned data.
		ReplyHeaderView.hideManagerPopup(owner.owner);
	}

	/** {@inheritDoc} */
	@Override
	public final void onFailure (final Object data) {
		ReplyHeaderView.hideManagerPopup(owner.owner);
		owner.owner.managerPopup.onDeleteResult(data);
	}

}
