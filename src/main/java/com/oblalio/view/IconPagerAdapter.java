package com.oblalio.view;

/**
 * A pager adapter whose tabs show an icon instead of a title.
 */
public interface IconPagerAdapter {

	/**
	 * Resource id of the icon drawn in the tab.
	 */
	int getIconResId();
}
