package com.oblalio.notify.push.model;

/**
 * Pairs an untyped payload with a level that starts at 1.
 */
public final class NotifyWrapper {

	public int level = 1;
	public Object payload;

	public NotifyWrapper(Object payload) {
		this.payload = payload;
	}

}
