/*
 * Runnable posted after the empty-input toast; it sets emptyWarningShown so that toast may show
 * again.
 */
package com.oblalio.search;

/**
 * 重置空白警告
 */
final class ResetEmptyWarningTask implements Runnable {
	final SearchClickListener listener;

	ResetEmptyWarningTask(SearchClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.emptyWarningShown = true;
	}
}
