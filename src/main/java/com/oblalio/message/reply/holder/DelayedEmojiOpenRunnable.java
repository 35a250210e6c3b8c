package com.oblalio.message.reply.holder;

/**
 * Opens the emoji panel once the keyboard has gone.
 */
final class DelayedEmojiOpenRunnable implements Runnable {

	final BottomInputFragment fragment;

	DelayedEmojiOpenRunnable(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// The runnable may run after the fragment has left its activity; then nothing opens.
		if (fragment.getActivity() != null) {
			fragment.showEmojiLayout();
		}
	}
}
