package com.oblalio.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search results: a list of rows, or a line saying there is nothing for the keyword.
 * Data may be set before the page has its views; it is shown once they exist.
 */
public abstract class SearchResultFragment extends BaseFragment {

	/**
	 * The adapter holds this same list, so it is only cleared and refilled, never replaced.
	 */
	final List rows = new ArrayList();
	ListView listView;
	private TextView emptyText;
	SearchRowAdapter adapter;
	TabChangeListener tabChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.search_result_listview);
		emptyText = (TextView) view.findViewById(R.id.search_result_empty_tv);
		adapter = new SearchRowAdapter(getActivity(), rows, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchRowClickListener(this));
		// Shows any data that was set before the views existed.
		refresh();
		return view;
	}

	/**
	 * Builds the rows from the data last set.
	 */
	abstract void buildRows(List rows);

	public void refresh() {
		rows.clear();
		buildRows(rows);
		// Before onCreateView the adapter is null. The rows are still rebuilt and are shown once
		// the view is created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A null list adds nothing.
	 */
	static void addAll(List rows, List items) {
		if (items != null) {
			rows.addAll(items);
		}
	}
}
