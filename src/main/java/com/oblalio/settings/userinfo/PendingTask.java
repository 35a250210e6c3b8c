/*
 * Marker type with no methods, held by the list fragment.
 */
package com.oblalio.settings.userinfo;

public interface PendingTask {
	}
