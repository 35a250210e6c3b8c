package com.oblalio.comm.quickreturn;

/**
 * Observer type held by NotifyingScrollView.
 */
public interface ScrollObserver {
}
