package com.oblalio.message.reply.view;

/**
 * Told the index that became selected.
 */
public interface OnIndexSelectedListener {

	/**
	 * <p>
	 * onIndexChanged.
	 * </p>
	 * 
	 * @param selectedIndex a int.
	 */
	void onIndexChanged (int selectedIndex);

}
