package com.oblalio.message.main.draglist;

/**
 * Told where a dragged row was dropped, as adapter positions.
 */
public interface DragMoveCallback {

	/**
	 * Positions exclude headers; a cancelled drag still calls this, with from equal to to.
	 */
	void onDragMove(int from, int to);
}
