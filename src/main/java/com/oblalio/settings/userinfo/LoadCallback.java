/*
 * Completion hook for fragment loads, receiving one boolean outcome.
 */
package com.oblalio.settings.userinfo;

public interface LoadCallback {
		public void onLoaded(final boolean success);
	}
