package com.oblalio.comm;

import com.oblalio.comm.util.ClockUtils;

import java.util.TimerTask;

/**
 * Runs at start and again 2 s later: asks for the server clock again while the stored offset is
 * marked not effective.
 */
final class StartupTimerTask extends TimerTask {
	
	final WemeApplication application;
	
	StartupTimerTask(WemeApplication application) {
		this.application = application;
	}
	
	@Override
	public final void run() {
		// Runs on the Timer's thread, not the main thread; the effectiveness check is inside
		// ClockUtils.
		ClockUtils.getInstance(application).syncIfNotEffective();
	}
	
}
