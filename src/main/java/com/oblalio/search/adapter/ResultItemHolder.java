package com.oblalio.search.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * One result row: a category title over the list of its games.
 */
public final class ResultItemHolder {

	/**
	 * Hidden by SearchResultAdapter when the row's category is empty.
	 */
	final TextView titleText;
	private final ListView gameListView;
	/**
	 * Set once by SearchResultAdapter when the row view is first inflated, then reused while the
	 * view is recycled.
	 */
	SearchGameListAdapter gameAdapter;

	ResultItemHolder(View itemView) {
		titleText = (TextView) itemView.findViewById(R.id.search_result_title_tv);
		gameListView = (ListView) itemView.findViewById(R.id.search_result_game_list);
	}

	public ListView getGameListView() {
		return gameListView;
	}
}
