package com.oblalio.view;

/**
 * Called when the level-up animation dialog has closed.
 */
public interface LevelAnimCallback {

	/**
	 * Not called when the dialog is cancelled, because the end step is removed then.
	 */
	void onFinish();
}
