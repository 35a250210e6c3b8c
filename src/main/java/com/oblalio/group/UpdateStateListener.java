/*
 * Receives request outcome bit flags; GroupBaseFragment decodes them in onStateChanged.
 */
package com.oblalio.group;

public interface UpdateStateListener {
	void onStateChanged(int stateFlag);
}
