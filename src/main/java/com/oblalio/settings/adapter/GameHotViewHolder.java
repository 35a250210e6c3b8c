/*
 * Row holder that keeps the label TextView for GameHotLabelAdapter, stored as the row view's tag.
 */
package com.oblalio.settings.adapter;

import android.widget.TextView;

final class GameHotViewHolder {
	TextView labelText;

	final GameHotLabelAdapter owner;

	GameHotViewHolder(GameHotLabelAdapter owner) {
		this.owner = owner;
	}
}
