package com.oblalio.group.feed;

/**
 * Runs after the card's title is laid out: a title on two lines leaves the content one line, a
 * title on one line leaves it two, so a card keeps three lines of text.
 */
final class TitleLayoutRunnable implements Runnable {
	final MessageCardHolder holder;

	TitleLayoutRunnable(MessageCardHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		int titleLines = holder.titleText.getLineCount();
		holder.contentText.setMaxLines(Math.max(1, 3 - titleLines));
	}
}
