package com.oblalio.reward.util;

import com.oblalio.reward.model.RewardInfo;
import com.oblalio.reward.model.RewardModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the tipping offer, and the client's check that the balance covers a tip.
 */
public final class RewardHelper {
    /** True while a tipping dialog is open. */
    public static boolean isDialogShowing = false;

    private RewardHelper() {
    }

    /** Reads content.{key, surplus_gold, reward_list[]{id, coin, status}} of the offer. */
    public static RewardInfo parseRewardInfo(JSONObject content) {
        // Null content gives null, not an empty offer.
        if (content == null) {
            return null;
        }
        List<RewardModule> modules = new ArrayList<RewardModule>();
        // A missing list gives an empty one, never null.
        JSONArray list = content.optJSONArray("reward_list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Entries that are not objects are skipped, so later amounts move up one position.
                if (item == null) {
                    continue;
                }
                RewardModule module = new RewardModule();
                module.setId(item.optString("id"));
                module.setAmount(item.optString("coin"));
                // A missing status becomes 0, so that amount cannot be chosen.
                module.setStatus(item.optInt("status", 0));
                modules.add(module);
            }
        }
        // A missing key gives an empty string; a missing balance gives "0".
        return new RewardInfo(content.optString("key"), content.optString("surplus_gold", "0"), modules);
    }

    /** Whether the balance covers the coins; unreadable numbers never do. */
    public static boolean hasEnoughGold(String coin, String surplusGold) {
        try {
            // Long, so balances beyond int range still compare: coins "50" against a balance of
            // "30" gives false. Null input throws and gives false.
            return Long.parseLong(coin.trim()) <= Long.parseLong(surplusGold.trim());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
