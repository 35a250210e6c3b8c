/*
 * Data request hook; the callers shown pass flag 1 to refresh and 2 to load more.
 */
package com.oblalio.group;

public interface DataRequestListener {
	void requestData(UpdateStateListener listener, int stateFlag);
}
