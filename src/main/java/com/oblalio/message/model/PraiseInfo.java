/*
 * Holds the view, praise and reply counts of one topic as a mutable bean, with a second praise
 * count, realPraiseNumber, kept apart from praiseNumber, plus an interaction time and two string
 * flags.
 */
package com.oblalio.message.model;

import java.io.Serializable;

/**
 * The counts of a topic (view_praise_reply_info): views, praises, replies.
 */
public class PraiseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int viewNumber;
	private int praiseNumber;
	private int realPraiseNumber;
	private int replyNumber;
	private long interactTime;
	/**
	 * Both flags start as "" so their getters return non-null unless a setter is given null.
	 */
	private String askFlag = "";
	private String flag = "";

	/**
	 * Getter and setter names differ here: getScanCount, getPraiseCount and getReplyCount read
	 * what setViewNumber, setPraiseNumber and setReplyNumber write.
	 */
	public int getScanCount() {
		return viewNumber;
	}

	public void setViewNumber(int viewNumber) {
		this.viewNumber = viewNumber;
	}

	public int getPraiseCount() {
		return praiseNumber;
	}

	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public int getRealPraiseNumber() {
		return realPraiseNumber;
	}

	public void setRealPraiseNumber(int realPraiseNumber) {
		this.realPraiseNumber = realPraiseNumber;
	}

	public int getReplyCount() {
		return replyNumber;
	}

	public void setReplyNumber(int replyNumber) {
		this.replyNumber = replyNumber;
	}

	public long getInteractTime() {
		return interactTime;
	}

	public void setInteractTime(long interactTime) {
		this.interactTime = interactTime;
	}

	public String getAskFlag() {
		return askFlag;
	}

	public void setAskFlag(String askFlag) {
		this.askFlag = askFlag;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
