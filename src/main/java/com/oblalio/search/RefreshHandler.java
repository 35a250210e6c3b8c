/*
 * Handler that turns message 4 into focusInput on the referenced search activity, restoring the
 * keyword box's focus; any other message is ignored.
 */
package com.oblalio.search;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;

/**
 * 处理恢复输入框焦点消息的Handler
 */
 final class RefreshHandler extends WeakReferenceHandler {
	final SearchMoreActivity activity;

	 RefreshHandler(SearchMoreActivity activity,SearchMoreActivity reference) {
		 super(reference);
		 this.activity = activity;
	 }

	 @Override
	 protected final void onMessage(Message msg, Object reference) {
		 SearchMoreActivity searchActivity = (SearchMoreActivity) reference;
		 // A null reference means the message is dropped and nothing runs.
		 if (searchActivity != null) {
			 switch (msg.what) {
			 case 4:
				 SearchMoreActivity.focusInput(searchActivity);
				 break;
			 default:
				 break;
			 }
		 }
	 }
}
