package com.oblalio.message.reply.view;

/**
 * Told which selected path a thumbnail's delete button removed.
 */
public interface OnPathRemovedListener {

	/**
	 * <p>
	 * onPathRemoved.
	 * </p>
	 * 
	 * @param selectedPath a {@link java.lang.String} object.
	 */
	void onPathRemoved (String selectedPath);

}
