package com.oblalio.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the views that lay out below the status bar that BaseActivity.statusBarHeight is known.
 */
public final class StatusBarManager {
	
	private static final StatusBarManager instance = new StatusBarManager();
	
	private final List<Runnable> listeners = new ArrayList<Runnable>();
	
	public static StatusBarManager getInstance() {
		return instance;
	}
	
	public synchronized void addListener(Runnable listener) {
		// Duplicates are kept, so a listener added twice runs twice.
		listeners.add(listener);
	}
	
	public synchronized void notifyHeightChanged() {
		// Iterating over a copy lets a listener add listeners without a
		// ConcurrentModificationException.
		for (Runnable listener : new ArrayList<Runnable>(listeners)) {
			listener.run();
		}
	}
	
}
