package com.oblalio.reward.model;

/**
 * One amount offered in the tipping dialog: its coins, whether it can be chosen (status 1), and
 * id "0" for the amount the user types. Posted on EventBus with the amount to pay when the dialog
 * only collects a sum.
 */
public class RewardModule {
    private String id;
    /**
     * Read through getCoin: the coins of this amount, as text.
     */
    private String amount;
    /**
     * 1 means the amount can be chosen. parseRewardInfo gives 0 when the offer omits it.
     */
    private int status;
    /**
     * parseRewardInfo leaves this and the two fields below unset.
     */
    private int count;
    private String displayAmount;
    private String payAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The coins of this amount; for the typed amount, what was typed. */
    public String getCoin() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
