/*
 * Contract for an article list row: create its view once, then size and bind it for each position
 * it shows.
 */
package com.oblalio.message.reply.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

interface ItemHolder {
	
	void setSize(int width, int height);
	
	void bindData(Object data, int index);
	
	View createView(ViewGroup paramViewGroup, LayoutInflater inflater);
}
