/*
 * Callback with a single no-argument method that signals some work has finished, carrying no
 * result.
 */
package com.oblalio.comm.callback;

public interface CompletionCallback {

	public void onComplete();

}
