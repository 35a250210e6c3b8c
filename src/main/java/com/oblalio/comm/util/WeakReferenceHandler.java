/*
 * Handler base that holds its target weakly, so queued messages do not keep it alive; subclasses
 * receive the target in onMessage, and messages that arrive after it has been collected are
 * dropped.
 */
package com.oblalio.comm.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler
 */
public abstract class WeakReferenceHandler extends Handler {

	public WeakReferenceHandler(Object target) {
		weakReference = new WeakReference(target);
	}

	private WeakReference weakReference;

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (weakReference.get() != null) {
			onMessage(msg, weakReference.get());
		}
	}

	protected abstract void onMessage(Message msg, Object object);
}
