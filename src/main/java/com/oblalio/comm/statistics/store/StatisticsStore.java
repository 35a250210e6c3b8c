package com.oblalio.comm.statistics.store;

import android.content.Context;

import java.util.ArrayList;

/**
 * statistics data storage interface
 */
public interface StatisticsStore {

	/**
	 * load all the pending data statistics. Also this method must be thread safe.
	 */
	public ArrayList loadPending(Context context);
	
}
