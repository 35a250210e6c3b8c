package com.oblalio.message.reply.holder;

/**
 * Once the keyboard has gone: shows the chosen pictures, or opens the picture picker when none
 * are chosen yet.
 */
final class DelayedPicOpenRunnable implements Runnable {

	final BottomInputFragment fragment;

	DelayedPicOpenRunnable(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Skipped once the fragment has left its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		// With nothing chosen there is nothing to show, so the picker opens instead.
		if (fragment.thumbView.isEmpty()) {
			fragment.openPicPicker();
		} else {
			fragment.thumbView.show();
			fragment.notifyShown();
		}
	}
}
