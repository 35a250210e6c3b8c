/*
 * Callback contract with one method for a tab becoming selected and one for losing selection, each
 * taking an int.
 */
package com.oblalio.home.fragment;

public abstract interface OnTabChangeListener
{

    public abstract void onTabSelected(int i);

    public abstract void onTabUnselected(int i);
}
