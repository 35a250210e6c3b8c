/*
 * Item click listener with an extra callback, which PinnedHeaderListView calls when a press starts
 * and ends on the pinned header.
 */
package com.oblalio.home;

import android.widget.AdapterView;

/**
 * 点击头部监听器
 *
 */
public abstract class PinnedHeaderClickListener implements AdapterView.OnItemClickListener {

	public abstract void onHeaderClick();
}
