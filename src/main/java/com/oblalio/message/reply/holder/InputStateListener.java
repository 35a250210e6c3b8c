package com.oblalio.message.reply.holder;

/**
 * Told when the input bar opens for typing (keyboard or a panel) and when it closes.
 */
public interface InputStateListener {
	/**
	 * Expanded covers the keyboard and the emoji or picture panels alike.
	 */
	void onInputExpanded();

	void onInputCollapsed();
}
