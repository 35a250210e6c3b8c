package com.oblalio.comm.media;

/**
 * A PlayerCallback for players in a list: each state change arrives as onPlayerEvent with the
 * player's list index as position and the play position as argument.
 */
public class PlayerListener extends PlayerCallbackAdapter {

	@Override
	public void onStateChanged(int index, int state, int position) {
		// The list index becomes the string position, and the play position is boxed as the only
		// argument.
		onPlayerEvent(String.valueOf(index), state, Integer.valueOf(position));
	}

	public void onPlayerEvent(String position, int type, Object... args) {
	}
}
