package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;

/**
 * Passes a fetched user back to its header view; only a non-null UserInfo is shown, and onFailure
 * does nothing.
 */
final class ReplyDataCallback implements ResultCallback {

	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyDataCallback.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyDataCallback (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onSuccess (final Object data) {

		try {

			// A payload of another type throws ClassCastException, which the catch below logs so
			// the callback never crashes the caller.
			final UserInfo userInfo = (UserInfo)data;

			if (userInfo != null) {
				// show user info model
				owner.showUser(userInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** {@inheritDoc} */
	@Override
	public final void onFailure (final Object data) {

	}

}
