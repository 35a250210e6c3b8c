package com.oblalio.game.download2;

/**
 * Actions of the game header on the detail page.
 */
public interface HeaderActionListener {

	/**
	 * Called when the header's play button is tapped, and only if this listener has been set.
	 */
	void onPlayVideo();
}
