/*
 * A horizontal LinearLayout that can be inflated from XML. Both constructors run init, which sets
 * the orientation and turns 8 dp into pixels for spacing (16 px at a density of 2.0).
 */
package com.oblalio.home.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;

public class TabGameGallary extends LinearLayout {
	
	private int spacing;
	
	private ArrayList items = new ArrayList();
	private Context context;
    public TabGameGallary(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TabGameGallary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init(){
    	spacing = CommonUtils.dpToPx(context, 8);
    	this.setOrientation(HORIZONTAL);
    }
}
