/*
 * A single-method callback interface for signalling that some work has finished.
 */
package com.oblalio.settings.listeners;

public interface DoneListener {
	void onFinished();
}
