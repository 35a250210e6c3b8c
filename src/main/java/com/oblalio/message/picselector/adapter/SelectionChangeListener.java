/*
 * This is the callback a picture cell runs after its selection changes.
 */
package com.oblalio.message.picselector.adapter;

public interface SelectionChangeListener {

	void onSelectionChanged();

}
