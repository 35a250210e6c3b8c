package com.oblalio.view;

/**
 * Callback notified once loading has completed.
 */
public interface RefreshListener {

	/**
	 * 加载完毕回调
	 */
	void onFinish();

}
