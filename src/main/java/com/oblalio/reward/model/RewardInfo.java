package com.oblalio.reward.model;

import java.util.List;

/**
 * The tipping offer of the server: the key of this offer, the user's coin balance and the
 * amounts to choose from.
 */
public class RewardInfo {
    private final String key;
    /**
     * The balance is text as the server sent it. parseRewardInfo makes it "0" when the offer omits
     * it.
     */
    private final String surplusGold;
    private final List<RewardModule> rewardList;

    /**
     * The list is kept as given, not copied.
     */
    public RewardInfo(String key, String surplusGold, List<RewardModule> rewardList) {
        this.key = key;
        this.surplusGold = surplusGold;
        this.rewardList = rewardList;
    }

    public String getKey() {
        return key;
    }

    public String getSurplusGold() {
        return surplusGold;
    }

    public List<RewardModule> getRewardList() {
        return rewardList;
    }
}
