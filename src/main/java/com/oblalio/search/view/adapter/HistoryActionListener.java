package com.oblalio.search.view.adapter;

/**
 * What the rows of the search history ask the screen to do.
 */
public interface HistoryActionListener {

	/** A hot word was tapped. */
	void onKeywordSearch(String keyword);

	/** A stored keyword was tapped. */
	void onHistoryItemClick(String keyword);

	/**
	 * This comes from the last row and empties the whole history.
	 */
	void onClearHistory();

	/**
	 * This comes from the delete button of a stored keyword's row.
	 */
	void onRemoveHistoryItem(String keyword);
}
