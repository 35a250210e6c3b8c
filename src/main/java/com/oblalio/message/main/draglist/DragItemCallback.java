package com.oblalio.message.main.draglist;

/**
 * Marker for the listener handed to DragSortListView.setDragDropListener.
 */
public interface DragItemCallback {
}
