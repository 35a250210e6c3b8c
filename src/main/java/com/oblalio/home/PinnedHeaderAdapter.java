/*
 * Methods an adapter must provide so PinnedHeaderListView can ask whether a header is pinned and
 * get its position, view, section id and section count.
 */
package com.oblalio.home;

import android.view.View;

/**
 * 悬浮头部叠加接口
 */
public interface PinnedHeaderAdapter {

	boolean hasPinnedHeader();

	int getHeaderPosition();

	View getHeaderView();
	
    int getSectionId();
    
    int getSectionCount();
}
