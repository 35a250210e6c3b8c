/*
 * Holds one page of replies around a main topic: the main record, four raw message lists, paging
 * and lock flags, and the neighbour nav. Several getters read a field under a different name, so
 * check which field a getter returns before relying on its name.
 */
package com.oblalio.message.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页回复 (1231 的 content)
 */
public class MessagePage implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean locked;

	/**
	 * The lists are raw, so element types are not checked here.
	 */
	private List essenceMessages;

	/**
	 * Starts true, so a page that never sets it reads true from getTopInfo.
	 */
	private boolean gameLinkOpen = true;

	private List ordinaryMessages;

	private List relatedMessages;

	private List atMessages;

	private boolean haveMore;

	private MessageRecord mainMessage;

	private MessageNav nav;

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Reads the locked flag.
	 */
	public boolean isPinned() {
		return locked;
	}

	public void setEssenceMessages(List essenceMessages) {
		this.essenceMessages = essenceMessages;
	}

	public List getTopMessages() {
		return essenceMessages;
	}

	public List getWonderfulList() {
		return essenceMessages;
	}

	public void setGameLinkOpen(boolean gameLinkOpen) {
		this.gameLinkOpen = gameLinkOpen;
	}

	/**
	 * Returns the gameLinkOpen flag, not any list.
	 */
	public boolean getTopInfo() {
		return gameLinkOpen;
	}

	public void setOrdinaryMessages(List ordinaryMessages) {
		this.ordinaryMessages = ordinaryMessages;
	}

	public List getMessages() {
		return ordinaryMessages;
	}

	public List getHotList() {
		return ordinaryMessages;
	}

	public void setRelatedMessages(List relatedMessages) {
		this.relatedMessages = relatedMessages;
	}

	public List getRelatedTopics() {
		return relatedMessages;
	}

	public void setAtMessages(List atMessages) {
		this.atMessages = atMessages;
	}

	/**
	 * Returns atMessages, not the ordinary list.
	 */
	public List getHotMessages() {
		return atMessages;
	}

	public void setHaveMore(boolean haveMore) {
		this.haveMore = haveMore;
	}

	/**
	 * False unless setHaveMore(true) has been called.
	 */
	public boolean hasMore() {
		return haveMore;
	}

	public void setMainMessage(MessageRecord mainMessage) {
		this.mainMessage = mainMessage;
	}

	public MessageRecord getMainRecord() {
		return mainMessage;
	}

	public void setNav(MessageNav nav) {
		this.nav = nav;
	}

	public MessageNav getNav() {
		return nav;
	}
}
