package com.oblalio.message.reply.holder;

/**
 * After a touch on the input box: the bar opens for typing with the keyboard.
 */
final class InputTouchRunnable implements Runnable {

	final InputTouchListener listener;

	InputTouchRunnable(InputTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		BottomInputFragment fragment = listener.fragment;
		if (fragment.getActivity() == null) {
			return;
		}
		// The mode switches first, so the keyboard and listeners see the typing state.
		fragment.setMode(1);
		fragment.showKeyboard();
		fragment.notifyInputState(true);
	}
}
