/*
 * Callback with two ints; MagicTextRefreshHandler calls it with 1 and 0.
 */
package com.oblalio.view;

public interface ValueChangeListener{
	
	public void onValueChanged(int addNumber,int currentNumber);
	
}
