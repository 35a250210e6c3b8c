package com.oblalio.home.bean;

import com.oblalio.game.data.entity.GameLabel;

import java.util.List;

/**
 * A row of the search history: one stored keyword, or the group of hot words shown first. A hot
 * word is itself a label whose name is the keyword.
 */
public class SearchKeywordItem extends GameLabel {

	private List<SearchKeywordItem> keywords;

	/**
	 * Keyword and hot words are both filled in through the setters.
	 */
	public SearchKeywordItem() {
	}

	public String getKeyword() {
		return getName();
	}

	public void setKeyword(String keyword) {
		setTagName(keyword);
	}

	/**
	 * The hot words of the group row; null for a keyword row.
	 */
	public List<SearchKeywordItem> getKeywords() {
		return keywords;
	}

	/**
	 * This is set only on the hot-word group row.
	 */
	public void setKeywords(List<SearchKeywordItem> keywords) {
		this.keywords = keywords;
	}
}
