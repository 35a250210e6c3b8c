/*
 * Single-method callback that takes the newly picked RewardModule; RewardDialog passes one to
 * RewardAdapter.
 */
package com.oblalio.reward;

import com.oblalio.reward.model.RewardModule;

public abstract interface RewardSelectListener {
	abstract void onRewardChanged(RewardModule rewardModule);
}
