package com.oblalio.reward.event;

/**
 * EventBus event of the reward and wallet screens; type 4 carries the wallet balance left after
 * a withdrawal.
 */
public class RewardEvent {

	private int type;

	/**
	 * For type 4 this holds the remaining wallet balance as text.
	 */
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
