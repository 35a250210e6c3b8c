package com.oblalio.message.manager;

/**
 * Told which item of a list was chosen, by its index.
 */
public abstract class ItemSelectCallback {

	/**
	 * position is the index of the chosen item in the list as shown.
	 */
	public abstract void onItemSelected(int position);
}
