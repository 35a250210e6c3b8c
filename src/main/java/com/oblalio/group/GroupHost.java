/*
 * Activity contract for tabs: channel data, list view hand-off and refresh indicator.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.channel.model.Channel;

public interface GroupHost {
	Channel getChannelInfo();
	void attachListView(int position, View view, boolean isPositionChanged);
	void setRefreshing(boolean refreshing);
}
