package com.oblalio.home;

/**
 * The range of rows a page shows, passed to the screen that hosts it.
 */
public interface HomePageCallback {

	void onRangeChanged(int start, int end);
}
