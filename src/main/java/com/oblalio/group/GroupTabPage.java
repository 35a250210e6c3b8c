/*
 * Marker type for pager pages; adds nothing beyond TabInfo.
 */
package com.oblalio.group;

import com.oblalio.home.TabInfo;

public interface GroupTabPage extends TabInfo {
}
