package com.oblalio.view;

/**
 * 确认对话框的监听
 */
public interface ReplyActionCallback {

	/**
	 * 确认
	 */
	void onConfirm();

	/**
	 * 取消
	 */
	void onCancel();
}
