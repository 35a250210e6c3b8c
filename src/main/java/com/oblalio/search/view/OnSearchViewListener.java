package com.oblalio.search.view;

/**
 * The search screen that holds a GameLabelView.
 */
public interface OnSearchViewListener {
}
