package com.oblalio.search.fragment;

/**
 * The summary page asks for one of the result pages; index 0 is the games page.
 */
public interface TabChangeListener {

	/**
	 * Index 0 is games, 1 users, 2 programmes and 3 videos, as HotWordsFragment sends them.
	 */
	void onPageRequested(int index);
}
