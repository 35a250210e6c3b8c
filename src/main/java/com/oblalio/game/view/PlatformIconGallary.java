package com.oblalio.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;

/**
 * Horizontal icon row; items and selectedItems start empty rather than null.
 */
public class PlatformIconGallary extends LinearLayout {
    private Context context;

    private f_2 imageLoader;

    private d_2 displayOptions;

    private ArrayList items = new ArrayList();

    private ArrayList selectedItems = new ArrayList();
    
    private int iconRadius;

    private int spacing;
    
    /**
     * Only the XML constructors exist, so the view must be created from a layout or with
     * attributes.
     */
    public PlatformIconGallary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public PlatformIconGallary(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        imageLoader = f_2.a();
        
        // The 6dip corner radius is passed to the display options to round the icons.
        iconRadius = CommonUtils.dip2px(context, 6.0F);
        displayOptions = new e_2()
            .a(R.color.uil_failure).b(R.color.uil_failure)
            .c(R.color.uil_failure).a(new com.c.a.b.c.c(iconRadius)).a(com.c.a.b.a.e.EXACTLY).a(true)
            .b().a(Bitmap.Config.ARGB_8888).e();
        
        // 8dip spacing, converted once in init().
        spacing = CommonUtils.dip2px(context, 8.0F);
        setOrientation(LinearLayout.HORIZONTAL);
    }

}
