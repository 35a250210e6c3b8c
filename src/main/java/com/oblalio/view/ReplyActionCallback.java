package com.oblalio.view;

/**
 * 发表回复的监听
 */
public interface ReplyActionCallback {

	/**
	 * 发表开始
	 */
	void onStart();

	/**
	 * 停止发表
	 */
	void onStop();
}
