/*
 * A process-wide switch that starts false; only assignments elsewhere change it.
 */
package com.oblalio.reward.config;

public final class RewardConfig {

	public static boolean enabled = false;
}
