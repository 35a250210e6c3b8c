package com.oblalio.message.main.draglist;

/**
 * Told when the user starts dragging a row.
 */
public interface DragStartCallback {

	/**
	 * Called when the drag of a row begins; no row index is passed.
	 */
	void onDragStart();
}
