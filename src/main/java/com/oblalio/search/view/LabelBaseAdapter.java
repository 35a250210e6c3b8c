package com.oblalio.search.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a GameLabelView: one view per label. notifyDataSetChanged() makes the view build its
 * labels again.
 */
public abstract class LabelBaseAdapter {
	/**
	 * Each GameLabelView given this adapter registers its observer here.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public LabelBaseAdapter() {
	}

	public abstract int getCount();

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer) {
		// DataSetObservable throws IllegalStateException when the same observer is registered
		// twice or unregistered without being registered.
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * Every registered observer's onChanged runs on the caller's thread. A GameLabelView then
	 * rebuilds all of its labels.
	 */
	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}
}
